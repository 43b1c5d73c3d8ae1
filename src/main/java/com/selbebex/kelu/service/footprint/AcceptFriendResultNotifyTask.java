/*
 * Runs on the manager's handler and passes the IDs of the accept-result notices just stored to the
 * notice manager's notifyAcceptFriendResultReceived.
 */
package com.selbebex.kelu.service.footprint;

import java.util.ArrayList;

class AcceptFriendResultNotifyTask implements Runnable {

	final ArrayList notices;
	final AcceptFriendResultParseTask task;

	AcceptFriendResultNotifyTask(AcceptFriendResultParseTask task,
			ArrayList notices) {
		this.task = task;
		this.notices = notices;
	}

	@Override
	public void run() {
		task.owner.manager.notifyAcceptFriendResultReceived(notices);
	}

}
