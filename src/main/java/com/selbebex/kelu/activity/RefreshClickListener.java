/*
 * Refresh click for the organization hall. With no network it shows a network-error toast and
 * stops; otherwise it runs the activity's check-in.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.R;

class RefreshClickListener implements View.OnClickListener {
	final OrganizationHallActivity activity;

	RefreshClickListener(OrganizationHallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.app.isNetworkAvailable()) {
			activity.app.showToast(R.string.str_network_error, false);
			return;
		}
		activity.checkIn();
	}
}
