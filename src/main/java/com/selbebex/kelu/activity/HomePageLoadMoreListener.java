/*
 * When the last row of the home page list shows, loads more user history with a list footer,
 * unless pendingRequest or requestLock is set.
 */
package com.selbebex.kelu.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class HomePageLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {

	HomePageActivity activity;

	HomePageLoadMoreListener(HomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLastItemVisible() {
		if (activity.pendingRequest || activity.requestLock) {
			// Request ignored
		} else {
			activity.showListFooter();
			activity.loadUserHistory(true, false);
		}
	}
}
