/*
 * Posted after a next-page load finds friends; it runs the registration check for the collected
 * openIds on the handler thread.
 */
package com.selbebex.kelu.activity;

class TencentShowFriendsTask implements Runnable {
	final TencentFriendsLoadTask task;

	TencentShowFriendsTask(TencentFriendsLoadTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		this.task.loader.activity.checkCommonAccountRegistered(
				this.task.loader.activity.openIds);
	}
}
