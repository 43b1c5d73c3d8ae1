/*
 * A runnable step of the first organization guide page that calls showImg1 on its fragment when
 * run.
 */
package com.selbebex.kelu.fragment;

/**
 * Delayed step of the first organization guide page: the title comes in.
 */
class Guide1Img1Task implements Runnable {
	final OrgAnimationGuide1Fragment fragment;

	Guide1Img1Task(OrgAnimationGuide1Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.showImg1();
	}
}
