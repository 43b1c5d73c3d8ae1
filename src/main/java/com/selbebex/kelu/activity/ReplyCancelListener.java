/*
 * Cancelling the reply progress dialog cancels every HTTP request started for this activity, then
 * dismisses the dialog.
 */
package com.selbebex.kelu.activity;

import android.content.DialogInterface;

class ReplyCancelListener implements DialogInterface.OnCancelListener {
	final OrganizationHallPostReplyActivity activity;

	ReplyCancelListener(OrganizationHallPostReplyActivity activity) {
		this.activity = activity;

	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.httpClient.cancelRequests(activity, true);
		dialog.dismiss();
	}

}
