package com.selbebex.kelu.activity;

/**
 * Runs on the UI thread after a successful parse and commits the page cursor and list.
 */
class LikeUsersRefreshDoneTask implements Runnable {

	final LikeUsersParseTask parent;

	final long maxId;

	LikeUsersRefreshDoneTask(LikeUsersParseTask parent, long maxId) {
		this.parent = parent;
		this.maxId = maxId;
	}

	@Override
	public void run() {
		parent.callback.activity.listView.removeFooterView(parent.callback.activity.footerView);
		parent.callback.activity.listView.onRefreshComplete();
		parent.callback.activity.isLoading = false;
		// Storing the server's maxId here is what advances the page cursor for the next load-more
		// request.
		parent.callback.activity.maxId = maxId;

		parent.callback.activity.adapter.setList(parent.callback.activity.displayList);
		parent.callback.activity.adapter.notifyDataSetChanged();
	}
}
