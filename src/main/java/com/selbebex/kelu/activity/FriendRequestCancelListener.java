package com.selbebex.kelu.activity;

import android.content.DialogInterface;

/**
 * When the attached dialog is cancelled, cancels every HTTP request the client started with this
 * activity as context, interrupting any that are already running.
 */
class FriendRequestCancelListener implements DialogInterface.OnCancelListener {
	
	final FriendRequestActivity activity;

	FriendRequestCancelListener(FriendRequestActivity activity) {
		this.activity = activity;
	}

	public void onCancel(DialogInterface dialogInterface) {
		activity.httpClient.cancelRequests(activity, true);
	}

}
