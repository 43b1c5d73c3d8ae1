/*
 * Loads the next page when the list's last item becomes visible, provided the network is up and no
 * load is running or has reached the end.
 */
package com.selbebex.kelu.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.selbebex.kelu.R;

/**
 * 列表底部滚动监听
 */
class ZoneHistoryLastItemListener implements
		PullToRefreshBase.OnLastItemVisibleListener {

	final ZoneHistoryActivity activity;

	ZoneHistoryLastItemListener(ZoneHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLastItemVisible() {
		if (activity.application.isNetworkAvailable()) {
			// loadingMore holds the last response's "isEnd", so a true value stops further pages;
			// refreshing is set before the request and reset by the parse or failure path.
			if (!activity.loadingMore && !activity.refreshing) {
				activity.refreshing = true;
				// Removing the footer before adding it keeps it from being added twice.
				activity.listView.removeFooterView(activity.footerView);
				activity.listView.addFooterView(activity.footerView);
				activity.loadHistory(true);
			}
		} else {
			activity.application.showToast(R.string.err_network_not_available,
					false);
		}
	}
}
