/*
 * Requests more drifting zones when the last list item becomes visible, only while online and
 * while both hasMore and loading are false; offline, it shows a network toast.
 */
package com.selbebex.kelu.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.selbebex.kelu.R;

class ZoneLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener{
	final FootprintDetail2Activity activity;
	ZoneLoadMoreListener(FootprintDetail2Activity activity){
		this.activity = activity;
	}

	@Override
	public void onLastItemVisible() {
		if (activity.app.isNetworkAvailable()) {
			if (!activity.hasMore && !activity.loading) {
				// Set before the footer is added and the request sent, so further scroll events
				// are ignored until the flag is cleared.
				activity.loading = true;
				activity.listView.addFooterView(activity.footerView);
				activity.requestDriftingZones(false);
			}
		} else {
			activity.app.showToast(R.string.err_network_not_available,
					false);
		}
		
	}
	
}
