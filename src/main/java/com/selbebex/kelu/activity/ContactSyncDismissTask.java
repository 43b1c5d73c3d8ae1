/*
 * Posted to the UI thread by ContactSyncParseTask when the sync reply has result false; it only
 * closes the contact screen's progress dialog, if there is one.
 */
package com.selbebex.kelu.activity;

class ContactSyncDismissTask implements Runnable{

	final ContactSyncParseTask task;

	ContactSyncDismissTask(ContactSyncParseTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		if (null != task.handler.activity.progressDialog) {
			task.handler.activity.progressDialog.dismiss();
		}
	}
	
}
