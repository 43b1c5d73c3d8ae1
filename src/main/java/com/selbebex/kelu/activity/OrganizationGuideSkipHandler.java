/*
 * Advances the guide on OrganizationNewGuideActivity. It calls endAnimation on the page on screen,
 * then increments pageIndex and shows that page.
 */
package com.selbebex.kelu.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 moves the guide on: the current page plays its exit motion and the next page is shown.
 */
class OrganizationGuideSkipHandler extends Handler {
	final OrganizationNewGuideActivity activity;

	OrganizationGuideSkipHandler(OrganizationNewGuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Nothing happens until a first page has been set as currentFragment.
		if (msg.what == 1 && activity.currentFragment != null) {
			activity.currentFragment.endAnimation();
			activity.pageIndex++;
			activity.showPage(activity.pageIndex);
		}
	}
}
