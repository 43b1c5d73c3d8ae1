/*
 * When the animation it listens to ends on the second organization guide page, this sets the
 * fragment's finished field to false. The start and repeat callbacks do nothing.
 */
package com.selbebex.kelu.fragment;

import android.view.animation.Animation;

/**
 * When the second page's last image is in, its sequence is over and the guide may move on.
 */
class Guide2EndListener implements Animation.AnimationListener {
	final OrgAnimationGuide2Fragment fragment;

	Guide2EndListener(OrgAnimationGuide2Fragment fragment) {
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
