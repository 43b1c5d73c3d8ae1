/*
 * Cancels the activity's HTTP requests when a waiting dialog is cancelled, dismissing the dialog
 * first when one is given.
 */
package com.selbebex.kelu.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

/**
 * When the dialog is cancelled, it cancels every in-flight request tagged with this activity.
 */
class LocalFriendFootprintRequestCancelListener implements OnCancelListener{
	final LocalFriendFootprintActivity activity;

	LocalFriendFootprintRequestCancelListener(LocalFriendFootprintActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// A null dialog skips only the dismiss; the cancellation below still runs.
		if (null != dialog) {
			dialog.dismiss();
		}
		// Passing true also interrupts requests that are already running.
		activity.httpClient.cancelRequests(activity, true);
		
	}

}
