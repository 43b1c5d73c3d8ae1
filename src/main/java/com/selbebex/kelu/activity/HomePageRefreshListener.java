/*
 * Pull-to-refresh on the home page clears pendingRequest, which the load-more listener checks, and
 * reloads user history without appending.
 */
package com.selbebex.kelu.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class HomePageRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	HomePageActivity activity;

	HomePageRefreshListener(HomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.pendingRequest = false;
		activity.loadUserHistory(false, false);
	}
}
