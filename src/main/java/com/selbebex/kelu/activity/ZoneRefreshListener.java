/*
 * Pull-to-refresh on the zone page reloads when the network is available; otherwise it shows a
 * toast and ends the spinner at once.
 */
package com.selbebex.kelu.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.selbebex.kelu.R;

class ZoneRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	HomePageZoneActivity activity;

	ZoneRefreshListener(HomePageZoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		if (activity.app.isNetworkAvailable()) {
			activity.hasMore = false;
			// newestId is reset to 0 before being passed, so the load is requested with 0 rather
			// than the last stored maxID.
			activity.newestId = 0;
			activity.loadZonePage(activity.newestId);
		} else {
			activity.app.showToast(R.string.err_network_not_available, false);
			activity.listView.onRefreshComplete();
		}
	}
}
