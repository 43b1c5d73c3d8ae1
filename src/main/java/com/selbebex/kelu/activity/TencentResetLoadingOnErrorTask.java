/*
 * Posted when parsing the QQ registration reply throws. It clears the loading flag and closes the
 * loading dialog, so another load can begin.
 */
package com.selbebex.kelu.activity;

class TencentResetLoadingOnErrorTask implements Runnable {

	final TencentRegUsersParser parser;

	TencentResetLoadingOnErrorTask(TencentRegUsersParser parser) {
		this.parser = parser;
	}

	@Override
	public void run() {
		this.parser.owner.activity.loading = false;
		if (null != this.parser.owner.activity.loadingDialog) {
			this.parser.owner.activity.loadingDialog.dismiss();
		}
	}
}
