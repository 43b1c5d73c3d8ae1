/*
 * Pull-to-refresh on the organization page clears loadingFlag, so it no longer blocks load-more,
 * then requests a fresh, non-appending organization load.
 */
package com.selbebex.kelu.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class OrganizationRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	HomePageOrganizationActivity activity;

	OrganizationRefreshListener(HomePageOrganizationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadingFlag = false;
		activity.loadOrganizations(false, false);
	}
}
