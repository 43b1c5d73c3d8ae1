/*
 * Starts loading the next page of like users when the list's last row becomes visible.
 */
package com.selbebex.kelu.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.selbebex.kelu.R;

class LikeUsersLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {

	final FootprintLikeUsersActivity activity;

	LikeUsersLoadMoreListener(FootprintLikeUsersActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLastItemVisible() {

		// Nothing happens once the server has reported the end, or while a request is in flight,
		// so repeated scroll events do not stack requests.
		if (activity.isEnd || activity.isLoading) {
			return;
		}

		if (!activity.application.isNetworkAvailable()) {
			activity.application.showToast(R.string.err_network_not_available, false);
			activity.listView.onRefreshComplete();
			activity.isLoading = false;
		} else {
			// isLoading is set before the request so later events are ignored; the done, empty and
			// error tasks and the failure callback clear it and remove the footer again.
			activity.isLoading = true;
			activity.listView.addFooterView(activity.footerView);
			activity.requestLikeUsers();
		}

	}
}
