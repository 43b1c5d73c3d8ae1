/*
 * Applies a parsed page to ZoneHistoryActivity on the main thread.
 */
package com.selbebex.kelu.activity;

import java.util.ArrayList;

/**
 * 更新足迹列表
 */
class ZoneHistoryUpdateRunnable implements Runnable {
	
	final ZoneHistoryParseRunnable task;

	final ArrayList histories;

	ZoneHistoryUpdateRunnable(ZoneHistoryParseRunnable task,
			ArrayList histories) {
		this.task = task;
		this.histories = histories;
	}
	
	@Override
	public void run() {
		task.handler.activity.removeFooter();
		task.handler.activity.listView.onRefreshComplete();
		// A first page replaces the list and a later page appends: with 20 held and 10 loaded, the
		// list holds 30 when loading more and 10 otherwise.
		if (!task.handler.loadMore) {
			task.handler.activity.historyList.clear();
		}
		if (histories != null && histories.size() > 0) {
			task.handler.activity.historyList.addAll(histories);
		}
		// The adapter gets the list again and is notified even when the page was empty.
		task.handler.activity.adapter
				.setZoneHistoryBOList(task.handler.activity.historyList);
		task.handler.activity.adapter.notifyDataSetChanged();
	}
}
