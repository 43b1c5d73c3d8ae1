/*
 * A delayed step of the third startup guide page that makes lc2View visible and starts the
 * startup_animation_tv_open_startam animation on it.
 */
package com.selbebex.kelu.fragment;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.selbebex.kelu.R;

/**
 * Opens the second screen of the third guide page.
 */
class TvOpenDelayedRunnable implements Runnable {
	final StartupAnimationGuide3Fragment fragment;

	TvOpenDelayedRunnable(StartupAnimationGuide3Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// Skips the step once the fragment is detached, because the animation is loaded with the
		// activity as its context.
		if (fragment.getActivity() == null) {
			return;
		}
		fragment.lc2View.setVisibility(View.VISIBLE);
		fragment.lc2View.startAnimation(AnimationUtils.loadAnimation(
				fragment.getActivity(), R.anim.startup_animation_tv_open_startam));
	}
}
