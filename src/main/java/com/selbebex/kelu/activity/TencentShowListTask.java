/*
 * Posted after the first-page fetch finds friends; it passes openIds to
 * checkCommonAccountRegistered on the handler thread.
 */
package com.selbebex.kelu.activity;

class TencentShowListTask implements Runnable {
	final TencentFriendsFetchTask task;

	TencentShowListTask(TencentFriendsFetchTask task) {
		this.task = task;

	}

	@Override
	public void run() {
		this.task.activity.checkCommonAccountRegistered(
				this.task.activity.openIds);
	}
}
