/*
 * Runs on the manager's handler and hands the friend-request notice IDs collected during a
 * friend-notice sync to notifyAddFriendRequestReceived.
 */
package com.selbebex.kelu.service.footprint;

import java.util.ArrayList;

class FriendRequestPostTask implements Runnable {

	final ArrayList requestIds;
	final SyncFriendNoticesTask task;

	FriendRequestPostTask(SyncFriendNoticesTask task, ArrayList requestIds) {
		this.task = task;
		this.requestIds = requestIds;
	}

	@Override
	public void run() {
		task.owner.manager.notifyAddFriendRequestReceived(requestIds);
	}

}
