/*
 * Cancelling the posting progress dialog cancels the activity's pending HTTP requests, then
 * dismisses the dialog.
 */
package com.selbebex.kelu.activity;

import android.content.DialogInterface;

class PostCancelListener implements DialogInterface.OnCancelListener {
	final OrganizationHallPostActivity activity;

	PostCancelListener(OrganizationHallPostActivity activity) {
		this.activity = activity;

	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.httpClient.cancelRequests(activity, true);
		dialog.dismiss();
	}

}
