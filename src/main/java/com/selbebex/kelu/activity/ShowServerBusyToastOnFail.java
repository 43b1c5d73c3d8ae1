/*
 * Shows the server-busy toast; OrganizationDetailParseTask posts it when the detail reply has
 * result false.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.R;

class ShowServerBusyToastOnFail implements Runnable {
	final OrganizationDetailParseTask task;

	ShowServerBusyToastOnFail(OrganizationDetailParseTask parseTask) {
		task = parseTask;
	}

	@Override
	public void run() {
		this.task.owner.activity.app.showToast(R.string.err_server_busy, false);
	}
}
