/*
 * A delayed step on the first organization guide page: running it calls showArrow on the fragment
 * it was built with.
 */
package com.selbebex.kelu.fragment;

/**
 * Delayed step of the first organization guide page: the arrow pointing on appears.
 */
class Guide1ArrowTask implements Runnable {
	final OrgAnimationGuide1Fragment fragment;

	Guide1ArrowTask(OrgAnimationGuide1Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.showArrow();
	}
}
