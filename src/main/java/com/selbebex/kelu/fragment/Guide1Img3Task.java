/*
 * A runnable step of the first organization guide page that calls showImg3 on its fragment when
 * run.
 */
package com.selbebex.kelu.fragment;

/**
 * Delayed step of the first organization guide page: the third image comes in and ends the sequence.
 */
class Guide1Img3Task implements Runnable {
	final OrgAnimationGuide1Fragment fragment;

	Guide1Img3Task(OrgAnimationGuide1Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.showImg3();
	}
}
