/*
 * Loads the next page of Weibo friends when the list's last item becomes visible, using the cursor
 * saved by SinaFriendsRequestListener.
 */
package com.selbebex.kelu.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sina.weibo.sdk.openapi.legacy.FriendshipsAPI;

/**
 * 加载更多
 */
class SinaLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {

	final FriendAddSinaActivity activity;

	SinaLoadMoreListener(FriendAddSinaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLastItemVisible() {
		// While loading is true, repeated last-item events send no second request.
		if (!activity.loading) {
			FriendshipsAPI api = new FriendshipsAPI(activity,
					"YOUR_SINA_APP_KEY", activity.accessToken);
			// A cursor of 0 means the previous page was the last, so only hasMore is cleared and
			// nothing is requested; a cursor of 50 would request from 50.
			if (0 == activity.lastRequestType) {
				activity.hasMore = false;
			} else {
				// The loading flag and footer are set before the call; the request listener's
				// error path clears both.
				activity.loading = true;
				activity.friendListView.addFooterView(activity.footerView);
				api.friends(Long.parseLong(activity.accessToken.getUid()),
						activity.pageSize, activity.lastRequestType,
						activity.canLoadMore, new SinaFriendsRequestListener(
								this));
			}
		}
	}

}
