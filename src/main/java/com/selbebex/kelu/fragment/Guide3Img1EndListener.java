/*
 * When the animation it listens to ends on the third organization guide page, this sets the
 * fragment's finished field to false. The start and repeat callbacks do nothing.
 */
package com.selbebex.kelu.fragment;

import android.view.animation.Animation;

/**
 * When the third image's motion on the third page ends, the page's sequence is over.
 */
class Guide3Img1EndListener implements Animation.AnimationListener {
	final OrgAnimationGuide3Fragment fragment;

	Guide3Img1EndListener(OrgAnimationGuide3Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		fragment.finished = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
