/*
 * A runnable step of the third organization guide page that calls showImg4 on its fragment when
 * run.
 */
package com.selbebex.kelu.fragment;

/**
 * Delayed step of the third organization guide page: image 4 comes in.
 */
class Guide3Img4Task implements Runnable {
	final OrgAnimationGuide3Fragment fragment;

	Guide3Img4Task(OrgAnimationGuide3Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.showImg4();
	}
}
