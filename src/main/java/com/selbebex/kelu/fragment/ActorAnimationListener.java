/*
 * Chains steps on the second startup guide page. When the animation it listens to ends, the
 * fragment starts playTitleAnimation and then playPigAnimation, both from this one callback.
 */
package com.selbebex.kelu.fragment;

import android.view.animation.Animation;

/**
 * When the actor's rocket has come in on the second guide page, the title and the flag play.
 */
class ActorAnimationListener implements Animation.AnimationListener {
	final StartupAnimationGuide2Fragment fragment;

	ActorAnimationListener(StartupAnimationGuide2Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		fragment.playTitleAnimation();
		fragment.playPigAnimation();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
