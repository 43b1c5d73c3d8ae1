/*
 * Posted to the activity's handler when parsing the like-users response throws. It resets the
 * loading flag, refresh spinner and footer, and shows the same query-error toast as a failed
 * request.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.R;

class LikeUsersParseErrorTask implements Runnable {

	final LikeUsersParseTask parent;

	LikeUsersParseErrorTask(LikeUsersParseTask parent) {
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
