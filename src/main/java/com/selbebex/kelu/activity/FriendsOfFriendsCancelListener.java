/*
 * When the progress dialog is cancelled, this closes it and cancels the HTTP requests tagged with
 * the activity, passing true so running ones may be interrupted.
 */
package com.selbebex.kelu.activity;

import android.content.DialogInterface;

class FriendsOfFriendsCancelListener implements DialogInterface.OnCancelListener {

    final RecommendFriendsOfFriendsActivity activity;

    FriendsOfFriendsCancelListener(RecommendFriendsOfFriendsActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
        activity.httpClient.cancelRequests(activity, true);
	}

}
