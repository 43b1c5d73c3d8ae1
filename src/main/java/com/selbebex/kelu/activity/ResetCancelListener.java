/*
 * When the reset screen's dialog is cancelled, dismisses it and cancels every HTTP request tied to
 * the activity, letting running requests be interrupted.
 */
package com.selbebex.kelu.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

class ResetCancelListener implements OnCancelListener {
	ResetCancelListener(ResetPasswordActivity activity) {
		this.activity = activity;
	}

	final ResetPasswordActivity activity;

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		activity.httpClient.cancelRequests(activity, true);
	}
}
