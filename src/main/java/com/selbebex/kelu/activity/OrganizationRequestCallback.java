/*
 * Reacts to an organization request. Success posts OrganizationFinishRunnable to the activity's
 * handler so the refresh runs there; failure shows a toast chosen by status code.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.R;
import com.selbebex.kelu.service.footprint.OrganizationRequests;

class OrganizationRequestCallback implements
		OrganizationRequests.OrganizationCallback {

	HomePageOrganizationActivity activity;

	OrganizationRequestCallback(HomePageOrganizationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void keluOnSuccess() {
		activity.handler.post(new OrganizationFinishRunnable(this));
	}

	@Override
	public void onFail(int statusCode) {
		// Status 200 shows nothing, 408 shows the timeout message, and any other code shows the
		// server-busy message.
		if (statusCode != 200) {
			if (statusCode == 408) {
				activity.app.showToast(R.string.err_time_out, false);
			} else {
				activity.app.showToast(R.string.err_server_busy, false);
			}
		}
	}

}
