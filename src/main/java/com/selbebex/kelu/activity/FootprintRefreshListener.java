/*
 * On pull-to-refresh, clears loadingFlag so it no longer blocks load-more, then asks the activity
 * for a fresh, non-appending footprint load.
 */
package com.selbebex.kelu.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class FootprintRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	HomePageFootprintActivity activity;

	FootprintRefreshListener(HomePageFootprintActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadingFlag = false;
		activity.loadFootprints(false, false);
	}
}
