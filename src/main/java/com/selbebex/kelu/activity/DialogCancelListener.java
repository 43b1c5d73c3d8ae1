/*
 * When the last-step dialog is cancelled, dismisses it and cancels every HTTP request tied to the
 * activity, letting running requests be interrupted.
 */
package com.selbebex.kelu.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

class DialogCancelListener implements OnCancelListener {
	DialogCancelListener(RegisterByMobileLastStepActivity activity) {
		this.activity = activity;
	}

	final RegisterByMobileLastStepActivity activity;

	@Override
	public void onCancel(DialogInterface dialog) {
		if (dialog != null) {
			dialog.dismiss();
		}
		activity.httpClient.cancelRequests(activity, true);
	}
}
