/*
 * Requests the next page of footprints when the list's last row becomes visible.
 */
package com.selbebex.kelu.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MyFootprintLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {
	final MyLocalFootprintActivity activity;

	MyFootprintLoadMoreListener(MyLocalFootprintActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLastItemVisible() {
		// The loading flag is set before the request, so further last-item events are ignored
		// until the activity clears it.
		if (!activity.hasMore
				&& !activity.loading
				&& activity.app
						.isNetworkAvailable()) {
			activity.loading = true;
			// The footer is added before loadFootprints(true) so the spinner is showing while the
			// page loads.
			activity.listView
					.addFooterView(activity.loadingFooter);
			activity.loadFootprints(true);
		}
	}
}
