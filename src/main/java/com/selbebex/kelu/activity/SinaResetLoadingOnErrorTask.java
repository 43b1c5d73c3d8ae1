/*
 * Posted when parsing the registration reply throws. It clears the activity's loading flag and
 * closes its progress dialog, so another load can start.
 */
package com.selbebex.kelu.activity;

class SinaResetLoadingOnErrorTask implements Runnable {

	final SinaRegUsersParser parser;

	SinaResetLoadingOnErrorTask(SinaRegUsersParser parser) {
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
