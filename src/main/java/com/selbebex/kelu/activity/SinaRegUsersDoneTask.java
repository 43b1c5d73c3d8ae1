/*
 * Runs on the activity handler after SinaRegUsersParser finishes. It clears the loading flag,
 * closes the progress dialog and passes the open-ID-to-uid map to applyMatchedFriends.
 */
package com.selbebex.kelu.activity;

import java.util.HashMap;

class SinaRegUsersDoneTask implements Runnable {
	final SinaRegUsersParser parser;
	final HashMap userMap;

	SinaRegUsersDoneTask(SinaRegUsersParser parser, HashMap userMap) {
		this.parser = parser;
		this.userMap = userMap;
	}
	
	@Override
	public void run() {
		this.parser.owner.activity.loading = false;
		if (null != this.parser.owner.activity.progressDialog) {
			this.parser.owner.activity.progressDialog.dismiss();
		}

		this.parser.owner.activity.applyMatchedFriends(this.userMap);
	}
}
