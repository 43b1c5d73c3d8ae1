/*
 * Reloads the like-users list from the first page when the user pulls to refresh.
 */
package com.selbebex.kelu.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.selbebex.kelu.R;

class LikeUsersRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	final FootprintLikeUsersActivity activity;

	LikeUsersRefreshListener(FootprintLikeUsersActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {

		// A pull while a request is already running is ignored, and that request's callbacks
		// finish the refresh.
		if (activity.isLoading) {
			return;
		}

		if (!activity.application.isNetworkAvailable()) {
			activity.application.showToast(R.string.err_network_not_available, false);
			activity.listView.onRefreshComplete();
			activity.isLoading = false;
		} else {
			// Both lists are emptied and the adapter notified before the request. isEnd and maxId
			// are also reset, so the reply is handled as the first page and paging can start over.
			activity.displayList.clear();
			activity.userList.clear();
			activity.adapter.notifyDataSetChanged();
			activity.isLoading = true;
			activity.isEnd = false;
			activity.maxId = 0;
			activity.requestLikeUsers();
		}
	}
}
