/*
 * Requests the next page of push history when the last row becomes visible.
 */
package com.selbebex.kelu.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.selbebex.kelu.R;

class PushHistoryLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {

	final FootprintPushHistoryActivity activity;

	PushHistoryLoadMoreListener(FootprintPushHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLastItemVisible() {

		boolean isEnd = activity.isEnd;
		boolean isLoading = activity.loading;

		// Both flags are read once into locals. No request is made once the server has reported
		// the end, or while a load is running.
		if (isEnd || isLoading) {
			return;
		}

		if (!activity.app.isNetworkAvailable()) {
			activity.app.showToast(R.string.err_network_not_available, false);
			activity.pullListView.onRefreshComplete();
		} else {
			// requestZones(false) marks this as a page load, so PushHistoryUpdateTask appends the
			// results instead of replacing the list. The footer is then shown and reset.
			activity.requestZones(false);
			activity.postShowFooter();
			activity.resetFooter();
		}
	}
}
