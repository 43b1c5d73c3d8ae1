/*
 * Starts the next page of comments when the list's last item becomes visible, but only while
 * online, not at the end and with no load running.
 */
package com.selbebex.kelu.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.selbebex.kelu.R;

class CommentLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener{
	final FootprintDetail1Activity activity;
	CommentLoadMoreListener(FootprintDetail1Activity activity){
		this.activity = activity;
	}
	@Override
	public void onLastItemVisible() {
		if (activity.app.isNetworkAvailable()) {
			if (!activity.loadingFootprint && !activity.loadingReplies) {
				// Set before the request so repeated scroll events cannot start a second load.
				activity.loadingReplies = true;
				activity.pullToRefreshList.addFooterView(activity.footerView);
				activity.loadReplies(true);
			}
		} else {
			activity.app.showToast(R.string.err_network_not_available, false);
		}
		
	}
	
}
