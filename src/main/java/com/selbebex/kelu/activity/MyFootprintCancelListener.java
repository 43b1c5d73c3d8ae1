/*
 * Cancel handler for the footprint screen's progress dialog that dismisses the dialog and cancels
 * every request httpClient holds for this activity.
 */
package com.selbebex.kelu.activity;

import android.content.DialogInterface;

class MyFootprintCancelListener implements DialogInterface.OnCancelListener {
	final MyLocalFootprintActivity activity;

	MyFootprintCancelListener(MyLocalFootprintActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (dialog != null) {
			dialog.dismiss();
		}
		// Passing true asks the client to interrupt requests that are already running, not only
		// queued ones.
		activity.httpClient
				.cancelRequests(activity, true);
	}
}
