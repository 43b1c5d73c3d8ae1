/*
 * On the last startup guide page, when the animation it listens to ends, the title view is made
 * invisible and the fragment then plays playActorEnd.
 */
package com.selbebex.kelu.fragment;

import android.view.View;
import android.view.animation.Animation;

/**
 * When the title has faded out, the actor leaves.
 */
class TitleEndListener implements Animation.AnimationListener {
	final StartupAnimationGuide4Fragment fragment;

	TitleEndListener(StartupAnimationGuide4Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		fragment.titleView.setVisibility(View.INVISIBLE);
		fragment.playActorEnd();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
