/*
 * When the post screen's dialog is cancelled, dismisses it if it was given and asks the activity's
 * HTTP client to cancel the requests tied to this activity, passing true.
 */
package com.selbebex.kelu.activity;

import android.content.DialogInterface;

class OrganizationPostCancelListener implements DialogInterface.OnCancelListener {

	OrganizationPostCancelListener(final MyOrganizationPostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(final DialogInterface dialog) {

		if (dialog != null) {
			dialog.dismiss();
		}
		this.activity.httpClient.cancelRequests(this.activity, true);

	}

	final MyOrganizationPostActivity activity;

}
