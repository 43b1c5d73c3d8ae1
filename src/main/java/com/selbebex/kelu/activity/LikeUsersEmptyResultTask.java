/*
 * Posted to the activity's handler when the server returns a false result for the like-users
 * query. It clears the loading flag, stops the refresh spinner, removes the footer and shows the
 * query-error toast.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.R;

class LikeUsersEmptyResultTask implements Runnable {

	final LikeUsersParseTask parent;

	LikeUsersEmptyResultTask(LikeUsersParseTask parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.callback.activity.isLoading = false;
		parent.callback.activity.listView.onRefreshComplete();
		parent.callback.activity.listView.removeFooterView(parent.callback.activity.footerView);
		parent.callback.activity.application.showToast(R.string.error_query_message_like_user, false);
	}
}
