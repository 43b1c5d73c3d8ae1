/*
 * Main-thread step that ends the notice list's pull-to-refresh indicator, if the list exists, and
 * clears the refreshing flag without changing the list data.
 */
package com.selbebex.kelu.activity;

class RefreshCompleteRunnable implements Runnable {

	final OrganizationNoticeParseTask holder;

	RefreshCompleteRunnable(OrganizationNoticeParseTask holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		if (holder.responseHandler.activity.listView != null) {
			holder.responseHandler.activity.listView.onRefreshComplete();
		}
		holder.responseHandler.activity.isRefreshing = false;
	}
}
