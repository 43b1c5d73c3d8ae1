/*
 * When the Sina authorization dialog is cancelled, the activity's HTTP client cancels the requests
 * it holds for this activity, interrupting any that are already running.
 */
package com.selbebex.kelu.activity;

import android.content.DialogInterface;

class SinaBindCancelListener implements DialogInterface.OnCancelListener {
	final FriendAddSinaActivity.WeiboAuthCallback host;

	SinaBindCancelListener(FriendAddSinaActivity.WeiboAuthCallback host) {
		this.host = host;

	}

	@Override
	public void onCancel(DialogInterface arg0) {
		this.host.activity.httpClient.cancelRequests(
				this.host.activity, true);
	}
}
