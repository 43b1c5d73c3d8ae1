/*
 * When the footprint screen's dialog is cancelled, dismisses it if it was given and asks the
 * activity's HTTP client to cancel the requests tied to this activity.
 */
package com.selbebex.kelu.activity;

import android.content.DialogInterface;

class FootprintCancelListener implements DialogInterface.OnCancelListener {

	FootprintCancelListener(final MyOrganizationFootprintActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(final DialogInterface dialog) {
		if (dialog != null) {
			dialog.dismiss();
		}
		this.activity.httpClient.cancelRequests(this.activity, true);
	}

	final MyOrganizationFootprintActivity activity;
}
