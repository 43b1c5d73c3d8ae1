/*
 * When run, asks the host StartupAnimationActivity to enterMainActivity. It does nothing once the
 * fragment is detached and getActivity returns null. A host of any other type makes the cast
 * throw.
 */
package com.selbebex.kelu.fragment;

import com.selbebex.kelu.activity.StartupAnimationActivity;

/**
 * Last step of the guide: the startup screen goes on to the app.
 */
class EarthHideRunnable implements Runnable {
	final StartupAnimationGuide4Fragment fragment;

	EarthHideRunnable(StartupAnimationGuide4Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		StartupAnimationActivity activity = (StartupAnimationActivity) fragment.getActivity();
		if (activity != null) {
			activity.enterMainActivity();
		}
	}
}
