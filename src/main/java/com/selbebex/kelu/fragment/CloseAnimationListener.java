/*
 * Ends the first startup guide page. When the animation it listens to finishes, the actor view is
 * made invisible and the fragment's listener is told through onPageFinished. The listener field is
 * read on every call, so it must be set before the animation ends.
 */
package com.selbebex.kelu.fragment;

import android.view.View;
import android.view.animation.Animation;

/**
 * When the actor has shrunk away, hides it and tells the page listener that the first page is over.
 */
class CloseAnimationListener implements Animation.AnimationListener {
	final StartupAnimationGuide1Fragment fragment;

	CloseAnimationListener(StartupAnimationGuide1Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		fragment.actorView.setVisibility(View.INVISIBLE);
		fragment.listener.onPageFinished();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
