/*
 * Reloads push history when the list is pulled down. Unlike the load-more listener, it checks
 * neither the loading flag nor the end flag before calling requestZones(true). Without a network
 * it only shows a toast and ends the refresh.
 */
package com.selbebex.kelu.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.selbebex.kelu.R;

class PushHistoryRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	final FootprintPushHistoryActivity activity;

	PushHistoryRefreshListener(FootprintPushHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
		if (!activity.app.isNetworkAvailable()) {
			activity.app.showToast(R.string.err_network_not_available, false);
			activity.pullListView.onRefreshComplete();
		} else {
			activity.requestZones(true);
		}
	}
}
