/*
 * When the dynamic activity's dialog is cancelled, cancels the HTTP client's requests tied to that
 * activity and then dismisses the dialog.
 */
package com.selbebex.kelu.activity;

import android.content.DialogInterface;

class CancelDynamicDialogListener implements DialogInterface.OnCancelListener{

	
	
	final OrganizationDynamicActivity activity;
	
	CancelDynamicDialogListener(OrganizationDynamicActivity activity){
		this.activity=activity;
	}
	
	public void onCancel(DialogInterface dialog) {
		activity.httpClient.cancelRequests(activity, true);
		dialog.dismiss();
	}

}
