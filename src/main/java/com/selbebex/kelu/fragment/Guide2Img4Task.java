/*
 * A runnable step of the second organization guide page that calls showImg4 on its fragment when
 * run.
 */
package com.selbebex.kelu.fragment;

/**
 * Delayed step of the second organization guide page: image 4 comes in.
 */
class Guide2Img4Task implements Runnable {
	final OrgAnimationGuide2Fragment fragment;

	Guide2Img4Task(OrgAnimationGuide2Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.showImg4();
	}
}
