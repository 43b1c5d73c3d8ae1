/*
 * Loads the next page of friend details when the list end becomes visible, unless everything is
 * loaded, a load is in progress or the network is down.
 */
package com.selbebex.kelu.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

//加载更多事件监听器
class LoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {
	final InviteFriendDoLikeActivity activity;

	LoadMoreListener(InviteFriendDoLikeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLastItemVisible() {
		if (!activity.allLoaded && !activity.loading && activity.app.isNetworkAvailable()) {
			activity.loading = true;

			// With pageSize 20, 45 uids and loadedCount 40, the offset becomes 40 and the count
			// 60, clamped to 45 with allLoaded set, so ids 40 to 44 are queried.
			activity.pageOffset = activity.loadedCount;
			activity.loadedCount += activity.pageSize;
			if (activity.loadedCount >= activity.userIds.size()) {
				activity.loadedCount = activity.userIds.size();
				activity.allLoaded = true;
			}
			activity.candidateIds.addAll(activity.userIds.subList(activity.pageOffset, activity.loadedCount));
			activity.queryUsers(activity.candidateIds);
			activity.listView.addFooterView(activity.footerView);

			activity.loading = false;
		}
	}
}
