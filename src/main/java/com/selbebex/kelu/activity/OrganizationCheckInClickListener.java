/*
 * Handles the check-in button: without a network it only shows a network error toast; otherwise it
 * asks the detail activity to move the user into the organization it shows.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.R;

class OrganizationCheckInClickListener implements View.OnClickListener {
    final OrganizationDetailActivity activity;

    OrganizationCheckInClickListener(OrganizationDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!this.activity.app.isNetworkAvailable()) {
            this.activity.app.showToast(R.string.str_network_error, false);
        } else {
            this.activity.moveUserToOrganization(0L, this.activity.organizationId);
        }
    }
}
