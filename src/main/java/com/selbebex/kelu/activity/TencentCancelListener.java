/*
 * When a Tencent screen dialog is cancelled, the activity's HTTP client cancels its requests for
 * this activity, interrupting any that are in progress.
 */
package com.selbebex.kelu.activity;

import android.content.DialogInterface;

class TencentCancelListener implements DialogInterface.OnCancelListener {
	final FriendAddTencentActivity activity;

	TencentCancelListener(FriendAddTencentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		this.activity.httpClient.cancelRequests(
				this.activity, true);
	}
}
