/*
 * Triggered when the last zone row becomes visible. With a network, it shows the footer and
 * requests the page after newestId, unless hasMore or requestLock blocks the request. Without a
 * network it shows a not-available toast.
 */
package com.selbebex.kelu.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.selbebex.kelu.R;

/**
 * Loads more zones at the list end when online and not busy.
 */
class HomePageZoneLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {

	HomePageZoneActivity activity;

	HomePageZoneLoadMoreListener(HomePageZoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLastItemVisible() {
		if (activity.app.isNetworkAvailable()) {
			// hasMore is filled from "isEnd", so true here means no more pages.
			if (activity.hasMore || activity.requestLock) {
				// Request ignored
			} else {
				// The footer shows before the request, so the spinner is visible while the page
				// loads.
				activity.showFooter();
				activity.loadZonePage(activity.newestId);// cursor = newestId
			}
		} else {
			activity.app.showToast(R.string.err_network_not_available, false);
		}
	}
}
