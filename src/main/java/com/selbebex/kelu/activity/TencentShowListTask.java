package com.selbebex.kelu.activity;

/**
 * Starts the registration check on the UI thread for the collected open IDs.
 */
class TencentShowListTask implements Runnable {
	final TencentFriendsFetchTask task;

	TencentShowListTask(TencentFriendsFetchTask task) {
		this.task = task;

	}

	@Override
	public void run() {
		FriendAddTencentActivity.checkCommonAccountRegistered(
				this.task.activity, this.task.activity.openIds);
	}
}
