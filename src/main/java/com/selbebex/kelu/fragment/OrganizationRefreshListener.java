/*
 * Starts requestMainInfo when the user pulls the organization scroll view to refresh.
 */
package com.selbebex.kelu.fragment;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class OrganizationRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {
	
	final OrganizationFragment fragment;
	
	OrganizationRefreshListener(OrganizationFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// While a request is in flight or no network is available, no request is sent. The spinner
		// is stopped at once so it does not keep spinning.
		if (fragment.requesting || !fragment.app.isNetworkAvailable()) {
			fragment.refreshScrollView.onRefreshComplete();
			return;
		}
		fragment.requestMainInfo();
	}

}
