/*
 * A runnable step of the second organization guide page that calls showImg5 on its fragment when
 * run.
 */
package com.selbebex.kelu.fragment;

/**
 * Delayed step of the second organization guide page: image 5 comes in, last.
 */
class Guide2Img5Task implements Runnable {
	final OrgAnimationGuide2Fragment fragment;

	Guide2Img5Task(OrgAnimationGuide2Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.showImg5();
	}
}
