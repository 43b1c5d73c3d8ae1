/*
 * On the last startup guide page, the end of the animation it listens to makes the fragment call
 * playTvOpen. The start and repeat callbacks do nothing.
 */
package com.selbebex.kelu.fragment;

import android.view.animation.Animation;

/**
 * When the actor has come in on the last guide page, the open button shows.
 */
class ActorRocketListener implements Animation.AnimationListener {
	final StartupAnimationGuide4Fragment fragment;

	ActorRocketListener(StartupAnimationGuide4Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		fragment.playTvOpen();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
