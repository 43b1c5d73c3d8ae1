/*
 * Starts the next steps of the last startup guide page. When the animation it listens to ends, the
 * fragment plays playMeteorGrow, playTitleIntro and startRocketSequence, started back to back from
 * this one callback.
 */
package com.selbebex.kelu.fragment;

import android.view.animation.Animation;

/**
 * When the earth has moved away on the last guide page, the moon grows, the title and the meteor come in and the actor's rocket starts.
 */
class EarthZoomEndListener implements Animation.AnimationListener {
	final StartupAnimationGuide4Fragment fragment;

	EarthZoomEndListener(StartupAnimationGuide4Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		fragment.playMeteorGrow();
		fragment.playTitleIntro();
		fragment.startRocketSequence();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
