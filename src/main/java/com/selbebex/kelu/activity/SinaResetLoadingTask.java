/*
 * Posted when the registration reply has a false result. It clears the loading flag and closes the
 * progress dialog, leaving the friend list as it was.
 */
package com.selbebex.kelu.activity;

class SinaResetLoadingTask implements Runnable {

	final SinaRegUsersParser parser;

	SinaResetLoadingTask(SinaRegUsersParser parser) {
		this.parser = parser;
	}

	@Override
	public void run() {
		this.parser.owner.activity.loading = false;
		if (null != this.parser.owner.activity.progressDialog) {
			this.parser.owner.activity.progressDialog.dismiss();
		}
	}
}
