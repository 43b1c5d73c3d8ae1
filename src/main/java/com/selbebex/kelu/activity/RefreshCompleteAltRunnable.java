/*
 * Main-thread step that stops the notice list's refresh indicator when the list exists and clears
 * the activity's refreshing flag, leaving the notice data untouched.
 */
package com.selbebex.kelu.activity;

class RefreshCompleteAltRunnable implements Runnable {

	final OrganizationNoticeParseTask holder;

	RefreshCompleteAltRunnable(OrganizationNoticeParseTask holder) {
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
