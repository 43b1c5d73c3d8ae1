/*
 * Does the same cancellation as TencentCancelListener: a cancelled dialog cancels every request
 * the activity's client holds for this activity.
 */
package com.selbebex.kelu.activity;

import android.content.DialogInterface;

class TencentDialogCancelListener implements DialogInterface.OnCancelListener {
	final FriendAddTencentActivity activity;

	TencentDialogCancelListener(FriendAddTencentActivity activity) {
		this.activity = activity;

	}

	@Override
	public void onCancel(DialogInterface arg0) {
		this.activity.httpClient.cancelRequests(
				this.activity, true);
	}
}
