/*
 * Posted by LikeUsersParseTask after a successful query, to append the new page to the like-users
 * list on the handler's thread.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.bean.UserInfo2;

import java.util.ArrayList;

class LikeUsersRefreshDoneTask implements Runnable {

	final LikeUsersParseTask parent;

	final long maxId;

	final ArrayList<UserInfo2> users;

	LikeUsersRefreshDoneTask(LikeUsersParseTask parent, long maxId, ArrayList<UserInfo2> users) {
		this.parent = parent;
		this.maxId = maxId;
		this.users = users;
	}

	@Override
	public void run() {
		parent.callback.activity.listView.removeFooterView(parent.callback.activity.footerView);
		parent.callback.activity.listView.onRefreshComplete();
		parent.callback.activity.isLoading = false;
		// The stored maxId is the one returned with this page; LikeUsersRefreshListener resets it
		// to 0 before a fresh request.
		parent.callback.activity.maxId = maxId;

		if (users != null) {
			parent.callback.activity.displayList.addAll(users);
		}

		// A null users list appends nothing, but the adapter is still re-bound to displayList and
		// told to redraw.
		parent.callback.activity.adapter.setList(parent.callback.activity.displayList);
		parent.callback.activity.adapter.notifyDataSetChanged();
	}
}
