/*
 * Increments the activity's shared pageIndex before passing it to showPage, so page 0 finishing
 * shows page 1. The index is also read elsewhere in the activity.
 */
package com.selbebex.kelu.activity;

/**
 * When the first guide page has played its closing animation, moves the guide on to the next page.
 */
class StartupFragmentCallback implements PageListener {
	final StartupAnimationActivity activity;

	StartupFragmentCallback(StartupAnimationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished() {
		activity.pageIndex++;
		activity.showPage(activity.pageIndex);
	}
}
