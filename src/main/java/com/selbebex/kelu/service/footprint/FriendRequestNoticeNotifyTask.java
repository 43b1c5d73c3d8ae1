/*
 * Runs on the manager's handler and passes the IDs of the friend-request notices just stored to
 * notifyAddFriendRequestReceived.
 */
package com.selbebex.kelu.service.footprint;

import java.util.ArrayList;

class FriendRequestNoticeNotifyTask implements Runnable {

	final ArrayList notices;
	final FriendRequestNoticeParseTask task;

	FriendRequestNoticeNotifyTask(FriendRequestNoticeParseTask task,
			ArrayList notices) {
		this.task = task;
		this.notices = notices;
	}

	@Override
	public void run() {
		task.owner.manager.notifyAddFriendRequestReceived(notices);
	}

}
