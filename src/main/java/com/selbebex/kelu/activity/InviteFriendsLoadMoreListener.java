/*
 * Pages through the in-memory allFriends list into displayedFriends when the last list item
 * becomes visible, with no network call.
 */
package com.selbebex.kelu.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 滑到底部时加载更多的好友
 * 
 */
class InviteFriendsLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {
	
	final InviteFriendIntoOrganizationActivity activity;
	
	InviteFriendsLoadMoreListener(InviteFriendIntoOrganizationActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void onLastItemVisible() {
		if (!activity.allLoaded && !activity.loading) {
			activity.loading = true;
			// With pageSize 20, 45 friends and loadedCount 40, the offset is 40. loadedCount is
			// then clamped from 60 to 45, five friends are added and allLoaded is set.
			activity.pageOffset = Math.min(activity.loadedCount, activity.allFriends.size());
			activity.loadedCount += activity.pageSize;
			if (activity.loadedCount >= activity.allFriends.size()) {
				activity.loadedCount = activity.allFriends.size();
				activity.allLoaded = true;
			}
			activity.displayedFriends.addAll(activity.allFriends.subList(activity.pageOffset, activity.loadedCount));
			activity.adapter.setList(activity.displayedFriends);
			activity.loading = false;
		}
	}

}
