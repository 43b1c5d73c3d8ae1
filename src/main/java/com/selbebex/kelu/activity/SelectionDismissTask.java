/*
 * Posted to the UI thread when a user search fails; it only closes the search screen's progress
 * dialog, if there is one.
 */
package com.selbebex.kelu.activity;

class SelectionDismissTask implements Runnable {

	final SelectionParseTask task;

	SelectionDismissTask(SelectionParseTask task) {
		this.task = task;
	}

	public void run() {
		if (null != task.handler.activity.progressDialog) {
			task.handler.activity.progressDialog.dismiss();
		}
	}
}
