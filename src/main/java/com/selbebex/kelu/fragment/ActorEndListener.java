/*
 * Runs on the last startup guide page when the animation it listens to ends. It makes the
 * fragment's actorView invisible and then calls hideEarthAndMoon. The start and repeat callbacks
 * do nothing.
 */
package com.selbebex.kelu.fragment;

import android.view.View;
import android.view.animation.Animation;

/**
 * When the actor has left, the earth and the moon are hidden.
 */
class ActorEndListener implements Animation.AnimationListener {
	final StartupAnimationGuide4Fragment fragment;

	ActorEndListener(StartupAnimationGuide4Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		fragment.actorView.setVisibility(View.INVISIBLE);
		fragment.hideEarthAndMoon();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
