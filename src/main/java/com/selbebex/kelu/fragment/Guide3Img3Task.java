/*
 * A runnable step of the third organization guide page that calls showImg3 on its fragment when
 * run.
 */
package com.selbebex.kelu.fragment;

/**
 * Delayed step of the third organization guide page: image 3 comes in.
 */
class Guide3Img3Task implements Runnable {
	final OrgAnimationGuide3Fragment fragment;

	Guide3Img3Task(OrgAnimationGuide3Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.showImg3();
	}
}
