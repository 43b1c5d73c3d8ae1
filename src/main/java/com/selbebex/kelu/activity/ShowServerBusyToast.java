/*
 * Shows the server-busy toast; OrganizationDetailParseTask posts it when parsing the detail reply
 * throws.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.R;

class ShowServerBusyToast implements Runnable {
	final OrganizationDetailParseTask task;

	ShowServerBusyToast(OrganizationDetailParseTask parseTask) {
		task = parseTask;
	}

	@Override
	public void run() {
		task.owner.activity.app.showToast(R.string.err_server_busy, false);
	}
}
