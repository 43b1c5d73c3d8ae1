/*
 * When the invite loading dialog is cancelled, dismisses it and cancels the activity's outstanding
 * HTTP requests.
 */
package com.selbebex.kelu.activity;

import android.content.DialogInterface;

class InviteCancelListener implements DialogInterface.OnCancelListener {
	final InviteFriendDoLikeActivity activity;

	InviteCancelListener(InviteFriendDoLikeActivity activity) {
		this.activity = activity;
	}

	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		activity.httpClient.cancelRequests(activity, true);
	}
}
