/*
 * Runs on the manager's handler and hands the accept-result notice IDs collected during a
 * friend-notice sync to notifyAcceptFriendResultReceived.
 */
package com.selbebex.kelu.service.footprint;

import java.util.ArrayList;

class FriendAcceptPostTask implements Runnable {
	final ArrayList resultIds;
	final SyncFriendNoticesTask task;

	FriendAcceptPostTask(SyncFriendNoticesTask task, ArrayList resultIds) {
		this.task = task;
		this.resultIds = resultIds;
	}

	@Override
	public void run() {
		task.owner.manager.notifyAcceptFriendResultReceived(resultIds);
	}

}
