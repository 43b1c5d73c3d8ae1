/*
 * When the last list row becomes visible and neither loadingFlag nor loadLock is set, shows the
 * footer and starts an appending footprint load; otherwise the event is dropped.
 */
package com.selbebex.kelu.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class FootprintLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {

	HomePageFootprintActivity activity;

	FootprintLoadMoreListener(HomePageFootprintActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLastItemVisible() {
		if (activity.loadingFlag || activity.loadLock) {
			// Request Ignored
		} else {
			activity.showFooter();
			activity.loadFootprints(true, false);
		}

	}
}
