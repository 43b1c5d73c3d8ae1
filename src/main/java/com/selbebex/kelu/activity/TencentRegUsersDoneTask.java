/*
 * Runs on the activity handler once the registration reply is parsed. It clears the loading flag,
 * closes the loading dialog and hands the open-ID-to-uid map to updateFriendList.
 */
package com.selbebex.kelu.activity;

import java.util.HashMap;

class TencentRegUsersDoneTask implements Runnable {
	final TencentRegUsersParser parser;
	final HashMap userMap;

	TencentRegUsersDoneTask(TencentRegUsersParser parser,
			HashMap userMap) {
		this.parser = parser;
		this.userMap = userMap;
	}

	@Override
	public void run() {
		this.parser.owner.activity.loading = false;
		if (null != this.parser.owner.activity.loadingDialog) {
			this.parser.owner.activity.loadingDialog.dismiss();
		}

		this.parser.owner.activity.updateFriendList(this.userMap);
	}
}
