/*
 * When the black-list activity's dialog is cancelled, cancels every pending HTTP request tied to
 * that activity and lets running ones be interrupted.
 */
package com.selbebex.kelu.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

class BlackListCancelListener implements OnCancelListener {
	BlackListCancelListener(BlackListActivity activity) {
		this.activity = activity;
	}

	final BlackListActivity activity;

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.httpClient.cancelRequests(activity, true);
	}
}
