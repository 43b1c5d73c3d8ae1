/*
 * On cancel of the organization loading dialog, it dismisses the dialog when non-null and cancels
 * the activity's HTTP requests, passing true to cancelRequests.
 */
package com.selbebex.kelu.activity;

import android.content.DialogInterface;

class OrganizationCancelListener implements DialogInterface.OnCancelListener {

	final LocalFootprintOrganizationActivity activity;

	OrganizationCancelListener(LocalFootprintOrganizationActivity localFootprintOrganizationActivity) {
		activity = localFootprintOrganizationActivity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (dialog != null) {
			dialog.dismiss();
		}
		activity.httpClient.cancelRequests(activity, true);
	}

}
