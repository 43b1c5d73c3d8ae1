/*
 * Posted to the activity handler so the footer view is attached to the list while the next page of
 * QQ friends loads.
 */
package com.selbebex.kelu.activity;

class TencentAddFooterTask implements Runnable {
	final TencentFriendsLoadTask task;

	TencentAddFooterTask(TencentFriendsLoadTask task) {
		this.task = task;

	}

	@Override
	public void run() {
		this.task.loader.activity.listView
				.addFooterView(this.task.loader.activity.footerView);
	}
}
