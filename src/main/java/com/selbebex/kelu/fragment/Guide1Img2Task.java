/*
 * A runnable step of the first organization guide page that calls showImg2 on its fragment when
 * run.
 */
package com.selbebex.kelu.fragment;

/**
 * Delayed step of the first organization guide page: the second image comes in.
 */
class Guide1Img2Task implements Runnable {
	final OrgAnimationGuide1Fragment fragment;

	Guide1Img2Task(OrgAnimationGuide1Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.showImg2();
	}
}
