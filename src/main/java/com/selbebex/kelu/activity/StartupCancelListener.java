/*
 * Does what StartupCancelDialogListener does: on cancel, it aborts the activity's requests, with
 * interruption of running ones allowed.
 */
package com.selbebex.kelu.activity;

import android.content.DialogInterface;

class StartupCancelListener implements DialogInterface.OnCancelListener {
	final StartupActivity activity;
	StartupCancelListener(StartupActivity a) {
		activity=a;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		activity.httpClient.cancelRequests(activity, true);
	}
}
