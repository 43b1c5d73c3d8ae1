/*
 * A runnable step of the third organization guide page that calls showImg2 on its fragment when
 * run.
 */
package com.selbebex.kelu.fragment;

/**
 * Delayed step of the third organization guide page: image 2 comes in.
 */
class Guide3Img2Task implements Runnable {
	final OrgAnimationGuide3Fragment fragment;

	Guide3Img2Task(OrgAnimationGuide3Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.showImg2();
	}
}
