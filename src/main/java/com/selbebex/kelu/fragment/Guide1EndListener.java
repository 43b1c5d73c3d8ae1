/*
 * When the animation it listens to ends on the first organization guide page, this sets the
 * fragment's finished field to false. The start and repeat callbacks do nothing.
 */
package com.selbebex.kelu.fragment;

import android.view.animation.Animation;

/**
 * When the first page's last image is in, its sequence is over and the guide may move on.
 */
class Guide1EndListener implements Animation.AnimationListener {
	final OrgAnimationGuide1Fragment fragment;

	Guide1EndListener(OrgAnimationGuide1Fragment fragment) {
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
