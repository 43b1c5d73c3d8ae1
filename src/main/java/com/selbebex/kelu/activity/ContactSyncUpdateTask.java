/*
 * Runs on the UI thread after a successful sync parse: closes the progress dialog, then gives the
 * phone-number-to-uid map to matchRegisteredContacts.
 */
package com.selbebex.kelu.activity;

import java.util.HashMap;

class ContactSyncUpdateTask implements Runnable {

	final ContactSyncParseTask task;
	final HashMap contactUidsMap;

	ContactSyncUpdateTask(ContactSyncParseTask task, HashMap contactUidsMap) {
		this.task = task;
		this.contactUidsMap = contactUidsMap;
	}

	@Override
	public void run() {
		if (null != task.handler.activity.progressDialog) {
			task.handler.activity.progressDialog.dismiss();
		}
		task.handler.activity.matchRegisteredContacts(contactUidsMap);
	}

}
