/*
 * On the first startup guide page, the end of the animation it listens to starts a hover animation
 * on the fragment's actor view. The hover animation is built fresh on every call and handed to
 * AnimationUtil for setup and start.
 */
package com.selbebex.kelu.fragment;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.selbebex.kelu.util.AnimationUtil;

/**
 * When the rocket has flown in on the first guide page, the actor hovers, bobbing by a fifth of its
 * height every 500 ms, until the page closes.
 */
class RocketAnimationListener implements Animation.AnimationListener {
	final StartupAnimationGuide1Fragment fragment;

	RocketAnimationListener(StartupAnimationGuide1Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Only the y delta changes, from 0 to 0.2 of the view's own height, so a 150 px tall actor
		// moves down by 30 px.
		TranslateAnimation hoverAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0.2f);
		AnimationUtil.setupAnimation(hoverAnimation, 1, Animation.INFINITE, 500, 0);
		AnimationUtil.startAnimation(fragment.actorView, hoverAnimation, 2, Integer.MAX_VALUE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
