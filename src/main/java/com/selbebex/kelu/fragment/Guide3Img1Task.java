/*
 * A runnable step of the third organization guide page that calls showImg1 on its fragment when
 * run.
 */
package com.selbebex.kelu.fragment;

/**
 * Delayed step of the third organization guide page: the title comes in.
 */
class Guide3Img1Task implements Runnable {
	final OrgAnimationGuide3Fragment fragment;

	Guide3Img1Task(OrgAnimationGuide3Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.showImg1();
	}
}
