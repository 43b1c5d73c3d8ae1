/*
 * Main-thread cleanup after a failed zone history parse: removes the loading footer and ends the
 * pull-to-refresh state.
 */
package com.selbebex.kelu.activity;

class ZoneHistoryFailRunnable implements Runnable {

	final ZoneHistoryParseRunnable task;

	ZoneHistoryFailRunnable(ZoneHistoryParseRunnable task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.handler.activity.removeFooter();
		task.handler.activity.listView.onRefreshComplete();
	}

}
