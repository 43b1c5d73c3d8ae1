/*
 * When the score loading dialog is cancelled, cancels the requests the activity started on its
 * client, interrupting any that are running, then closes the dialog.
 */
package com.selbebex.kelu.activity;

import android.content.DialogInterface;

class UserScoreCancelListener implements DialogInterface.OnCancelListener {

	final OrganizationUserScoreActivity activity;
	
	UserScoreCancelListener(OrganizationUserScoreActivity activity){
		this.activity = activity;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		activity.httpClient.cancelRequests(activity, true);
		dialog.dismiss();
	}

}
