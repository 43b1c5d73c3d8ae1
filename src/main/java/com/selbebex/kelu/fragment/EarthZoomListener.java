/*
 * On the third startup guide page, the end of the animation it listens to starts playTitleFadeIn
 * and then playTvOpen, both from the same callback. The start and repeat callbacks do nothing.
 */
package com.selbebex.kelu.fragment;

import android.view.animation.Animation;

/**
 * When the earth has zoomed in on the third guide page, the title fades in and the screens open.
 */
class EarthZoomListener implements Animation.AnimationListener {
	final StartupAnimationGuide3Fragment fragment;

	EarthZoomListener(StartupAnimationGuide3Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		fragment.playTitleFadeIn();
		fragment.playTvOpen();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
