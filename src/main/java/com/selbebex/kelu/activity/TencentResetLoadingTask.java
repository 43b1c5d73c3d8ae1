/*
 * Posted when the QQ registration reply has a false result. It clears the loading flag and closes
 * the loading dialog, leaving the list unchanged.
 */
package com.selbebex.kelu.activity;

class TencentResetLoadingTask implements Runnable {

	final TencentRegUsersParser parser;

	TencentResetLoadingTask(TencentRegUsersParser parser) {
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
