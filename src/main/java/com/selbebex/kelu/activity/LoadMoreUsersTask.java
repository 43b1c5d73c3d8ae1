/*
 * Applies one fetched page of search results: it clears the loading flag and stores the end flag.
 * It then either appends the users to the activity's uid list and refreshes the adapter, or shows
 * a no-more toast when the page is null or empty. The footer is removed in both branches.
 */
package com.selbebex.kelu.activity;

import java.util.ArrayList;

class LoadMoreUsersTask implements Runnable {

	final SearchUserParseTask owner;
	final boolean isEnd;
	final ArrayList users;
	LoadMoreUsersTask(SearchUserParseTask task, boolean isEnd, ArrayList users) {
		owner=task;
		this.isEnd = isEnd;
		this.users = users;
	}
	
	@Override
	public void run() {
		owner.resultCallback.loadMoreListener.activity.loading=false;
		owner.resultCallback.loadMoreListener.activity.isEnd = isEnd;
		
		if (users != null && users.size() > 0) {
			owner.resultCallback.loadMoreListener.activity.uidList.addAll(users);

			// The adapter is handed the same list object again before it is told the data changed.
			owner.resultCallback.loadMoreListener.activity.adapter.setUidList(owner.resultCallback.loadMoreListener.activity.uidList);
			owner.resultCallback.loadMoreListener.activity.adapter.notifyDataSetChanged();

			owner.resultCallback.loadMoreListener.activity.listView.removeFooterView(owner.resultCallback.loadMoreListener.activity.footerView);
		} else {
			owner.resultCallback.loadMoreListener.activity.app.showToast("没有更多了^_^", false);
			owner.resultCallback.loadMoreListener.activity.listView.removeFooterView(owner.resultCallback.loadMoreListener.activity.footerView);
		}
	}

}
