/*
 * Handles the check-out button by calling moveUserToOrganization with this organization's ID first
 * and 0 second, the mirror of the check-in call; no network check is made here.
 */
package com.selbebex.kelu.activity;

import android.view.View;

class OrganizationCheckOutClickListener implements View.OnClickListener {
    final OrganizationDetailActivity activity;

    OrganizationCheckOutClickListener(OrganizationDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.moveUserToOrganization(this.activity.organizationId, 0L);
    }
}
