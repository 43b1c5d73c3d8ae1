/*
 * On the third organization guide page, the end of the animation it listens to starts the two
 * animations passed to the constructor: img3Animation on imgAm3 and img4Animation on imgAm4.
 */
package com.selbebex.kelu.fragment;

import android.view.animation.Animation;

/**
 * When the third page's images are in, the third and fourth images start their own motions.
 */
class Guide3EndListener implements Animation.AnimationListener {
	final OrgAnimationGuide3Fragment fragment;
	/**
	 * The caller creates these animations and this class only stores them, so the same objects are
	 * started each time the listener fires.
	 */
	final Animation img3Animation;
	final Animation img4Animation;

	Guide3EndListener(OrgAnimationGuide3Fragment fragment, Animation img3Animation, Animation img4Animation) {
		this.fragment = fragment;
		this.img3Animation = img3Animation;
		this.img4Animation = img4Animation;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		fragment.imgAm3.startAnimation(img3Animation);
		fragment.imgAm4.startAnimation(img4Animation);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
