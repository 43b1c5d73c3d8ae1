/*
 * Applies a successful page on the UI thread. It appends the new entries to recommendList,
 * refreshes the adapter, clears the loading state and footer, and lets the activity update list
 * visibility.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.bean.FriendOfFriend;

import java.util.ArrayList;

/**
 * 成功
 *
 */
class FriendsOfFriendsUpdateTask implements Runnable {

    final FriendsOfFriendsParseTask parent;
    final ArrayList<FriendOfFriend> list;

    FriendsOfFriendsUpdateTask(FriendsOfFriendsParseTask parent, ArrayList<FriendOfFriend> list) {
        this.parent = parent;
        this.list = list;
    }

	@Override
	public void run() {
		parent.handler.activity.loaded = true;
		if (parent.handler.activity.progressDialog != null) {
			parent.handler.activity.progressDialog.dismiss();
		}
		// Entries are appended rather than replaced, so pages accumulate. A null or empty list
		// still goes through the refresh and state reset below.
		if (list != null && list.size() > 0) {
			parent.handler.activity.recommendList.addAll(list);
		}
		parent.handler.activity.adapter.setRecommendFriendsList(parent.handler.activity.recommendList);
		parent.handler.activity.adapter.notifyDataSetChanged();

		parent.handler.activity.requesting = false;
		if (parent.handler.activity.footerView != null) {
			parent.handler.activity.listView.removeFooterView(parent.handler.activity.footerView);
		}

        parent.handler.activity.updateListVisibility();

    }
}
