/*
 * Queues TencentFriendsLoadTask when the last list item becomes visible. The loading flag is set
 * here and cleared when a load ends, which keeps a second load from starting in the meantime.
 */
package com.selbebex.kelu.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.selbebex.kelu.service.MainApplication;

class TencentListLoadListener implements PullToRefreshBase.OnLastItemVisibleListener {

	final FriendAddTencentActivity activity;

	TencentListLoadListener(FriendAddTencentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLastItemVisible() {
		TencentFriendsLoadTask task = new TencentFriendsLoadTask(this);
		
		if (!this.activity.loading) {
			MainApplication.getThreadPool().excute(task);
			this.activity.loading = true;
		}
	}

}
