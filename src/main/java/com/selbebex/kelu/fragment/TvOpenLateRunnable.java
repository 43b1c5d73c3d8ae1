/*
 * A later delayed step of the third startup guide page that makes lc3View visible and starts the
 * same startup_animation_tv_open_startam animation on it.
 */
package com.selbebex.kelu.fragment;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.selbebex.kelu.R;

/**
 * Opens the third screen of the third guide page.
 */
class TvOpenLateRunnable implements Runnable {
	final StartupAnimationGuide3Fragment fragment;

	TvOpenLateRunnable(StartupAnimationGuide3Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// Returns early when getActivity is null, because the animation cannot be loaded without
		// the activity as its context.
		if (fragment.getActivity() == null) {
			return;
		}
		fragment.lc3View.setVisibility(View.VISIBLE);
		fragment.lc3View.startAnimation(AnimationUtils.loadAnimation(
				fragment.getActivity(), R.anim.startup_animation_tv_open_startam));
	}
}
