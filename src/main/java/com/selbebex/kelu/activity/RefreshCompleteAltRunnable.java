package com.selbebex.kelu.activity;

/**
 * Same work as RefreshCompleteRunnable, used from another result path.
 */
class RefreshCompleteAltRunnable implements Runnable {

	final OrganizationNoticeParseTask holder;

	RefreshCompleteAltRunnable(OrganizationNoticeParseTask holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		if (holder.responseHandler.activity.refreshView != null) {
			holder.responseHandler.activity.refreshView.onRefreshComplete();
		}
		holder.responseHandler.activity.loading = false;
	}
}
