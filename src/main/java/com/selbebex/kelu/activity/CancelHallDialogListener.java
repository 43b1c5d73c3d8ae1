/*
 * Cancelling the hall activity's dialog cancels the HTTP client's requests tied to that activity,
 * then dismisses the dialog.
 */
package com.selbebex.kelu.activity;

import android.content.DialogInterface;

class CancelHallDialogListener implements DialogInterface.OnCancelListener{

	final OrganizationHallActivity  activity;
	
	CancelHallDialogListener(OrganizationHallActivity activity){
		this.activity=activity;
	}
	
	public void onCancel(DialogInterface dialog) {
		activity.httpClient.cancelRequests(activity, true);
		dialog.dismiss();
	}

}
