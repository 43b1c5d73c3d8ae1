/*
 * Undoes a failed load-more on the search-result screen: it clears the activity's loading flag and
 * removes the footer view.
 */
package com.selbebex.kelu.activity;

class LoadMoreFailedTask implements Runnable {

	final SearchUserParseTask task;
	LoadMoreFailedTask(SearchUserParseTask task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		task.resultCallback.loadMoreListener.activity.loading = false;
		task.resultCallback.loadMoreListener.activity.listView.removeFooterView(task.resultCallback.loadMoreListener.activity.footerView);
	}

}
