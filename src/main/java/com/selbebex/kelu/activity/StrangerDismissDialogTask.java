/*
 * Closes the stranger screen's progress dialog on the UI thread after a failed or unparsable
 * response, and leaves the list untouched.
 */
package com.selbebex.kelu.activity;

class StrangerDismissDialogTask implements Runnable {

    final StrangerParseTask parent;

    StrangerDismissDialogTask(StrangerParseTask parent) {
        this.parent = parent;
    }

	@Override
	public void run() {
        if (parent.handler.activity.progressDialog != null) {
            parent.handler.activity.progressDialog.dismiss();
        }
    }
}
