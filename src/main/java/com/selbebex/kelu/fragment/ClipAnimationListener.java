/*
 * Links two steps of the first startup guide page. The end of the animation it listens to triggers
 * the fragment's playCloseAnimation, and nothing happens on start or repeat.
 */
package com.selbebex.kelu.fragment;

import android.view.animation.Animation;

/**
 * When the clip has dropped and faded, the first guide page plays its closing animation.
 */
class ClipAnimationListener implements Animation.AnimationListener {
	final StartupAnimationGuide1Fragment fragment;

	ClipAnimationListener(StartupAnimationGuide1Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		fragment.playCloseAnimation();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
