/*
 * Starts loading the next page of posts when the last list item comes into view, but only while
 * more pages exist, no load is running and the network is available.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class OrganizationPostLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {

	OrganizationPostLoadMoreListener(final MyOrganizationPostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLastItemVisible() {

		if (this.activity.hasMore && !this.activity.loading
				&& this.activity.app.isNetworkAvailable()) {
			// Set before the request so repeated last-item events during the load are dropped;
			// paging stays blocked until something else clears this flag.
			this.activity.loading = true;
			this.activity.loadingFooter.setVisibility(View.VISIBLE);
			this.activity.endText.setVisibility(View.GONE);
			this.activity.loadPosts(true);
		}
	}

	final MyOrganizationPostActivity activity;
}
