/*
 * When the Weibo friends screen's progress dialog is cancelled, cancels every HTTP request tied to
 * that activity, allowing running ones to be interrupted.
 */
package com.selbebex.kelu.activity;

import android.content.DialogInterface;

class SinaCancelListener implements DialogInterface.OnCancelListener {

	final FriendAddSinaActivity activity;

	SinaCancelListener(FriendAddSinaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.httpClient.cancelRequests(activity, true);
	}

}
