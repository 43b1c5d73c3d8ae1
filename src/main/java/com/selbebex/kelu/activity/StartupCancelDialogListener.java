/*
 * When the dialog is cancelled, cancels every HTTP request the client holds for this activity,
 * with running requests allowed to be interrupted.
 */
package com.selbebex.kelu.activity;

import android.content.DialogInterface;

class StartupCancelDialogListener implements DialogInterface.OnCancelListener {
	final StartupActivity activity;
	StartupCancelDialogListener(StartupActivity a) {
		activity=a;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		activity.httpClient.cancelRequests(activity, true);
	}
}
