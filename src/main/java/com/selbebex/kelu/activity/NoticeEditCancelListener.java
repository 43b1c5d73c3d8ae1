/*
 * Cancelling the notice-edit progress dialog cancels every HTTP request started for this activity,
 * then dismisses the dialog itself.
 */
package com.selbebex.kelu.activity;

import android.content.DialogInterface;

class NoticeEditCancelListener implements DialogInterface.OnCancelListener {
	final OrganizationHallNoticeEditActivity activity;

	NoticeEditCancelListener(OrganizationHallNoticeEditActivity activity) {
		this.activity = activity;

	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.httpClient.cancelRequests(activity, true);
		dialog.dismiss();
	}

}
