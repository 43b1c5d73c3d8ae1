/*
 * On the last startup guide page, the end of the animation it listens to makes openTextView
 * invisible and then starts the fragment's playTitleEnd.
 */
package com.selbebex.kelu.fragment;

import android.view.View;
import android.view.animation.Animation;

/**
 * When the open button has faded out, the title leaves.
 */
class TvOpenEndListener implements Animation.AnimationListener {
	final StartupAnimationGuide4Fragment fragment;

	TvOpenEndListener(StartupAnimationGuide4Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		fragment.openTextView.setVisibility(View.INVISIBLE);
		fragment.playTitleEnd();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
