/*
 * A runnable step of the second organization guide page that calls showImg1 on its fragment when
 * run.
 */
package com.selbebex.kelu.fragment;

/**
 * Delayed step of the second organization guide page: the title comes in.
 */
class Guide2Img1Task implements Runnable {
	final OrgAnimationGuide2Fragment fragment;

	Guide2Img1Task(OrgAnimationGuide2Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.showImg1();
	}
}
