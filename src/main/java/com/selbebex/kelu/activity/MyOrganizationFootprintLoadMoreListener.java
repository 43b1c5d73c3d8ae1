/*
 * Called by the pull-to-refresh list when its last row shows. It asks the activity for the next
 * page with refresh set to true, which the update task treats as an append.
 */
package com.selbebex.kelu.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Starts loading the next page when the last row comes into view.
 */
class MyOrganizationFootprintLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {

	MyOrganizationFootprintLoadMoreListener(final MyOrganizationFootprintActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLastItemVisible() {
		// The page is only requested while hasMore is false; the flag holds the server's isEnd
		// value as read in MyOrganizationFootprintListParseTask.
		if (!this.activity.hasMore && !this.activity.loading
				&& this.activity.app.isNetworkAvailable()) {
			// The loading flag is set first so repeated callbacks cannot start a second request.
			this.activity.loading = true;
			// The footer added here is removed by MyOrganizationFootprintListResponseHandler on
			// either outcome.
			this.activity.listView.addFooterView(this.activity.loadingFooter);
			this.activity.loadFootprints(true);
		}
	}

	final MyOrganizationFootprintActivity activity;
}
