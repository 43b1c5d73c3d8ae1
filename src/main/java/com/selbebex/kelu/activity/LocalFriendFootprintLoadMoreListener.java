/*
 * Gates paging of friend footprints on three conditions: the end not yet reached, no load running,
 * and a network available. When all hold, the footer spinner shows and loadFootprints(true)
 * fetches the next page.
 */
package com.selbebex.kelu.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;

/**
 * Loads the next page when the last item shows. Setting refreshing before the request stops
 * repeated triggers from starting duplicate loads.
 */
class LocalFriendFootprintLoadMoreListener implements OnLastItemVisibleListener{
	final LocalFriendFootprintActivity activity;
	
	LocalFriendFootprintLoadMoreListener(LocalFriendFootprintActivity activity){
		this.activity = activity;
	}

	@Override
	public void onLastItemVisible() {
		// If any condition fails, nothing happens, not even a toast for a missing network.
		if (!activity.endReached && !activity.refreshing && activity.application.isNetworkAvailable()) {
			activity.refreshing = true;
			activity.listView.addFooterView(activity.footerView);
			activity.loadFootprints(true);
		}
	}

}
