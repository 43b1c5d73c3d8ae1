/*
 * Forwards the adapter's support callback for an application id straight to
 * OrganizationCreatedActivity.supportOrganization, keeping no state of its own.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.adapter.ApplyOrganizationAdapter;

class ApplyOrganizationListener implements ApplyOrganizationAdapter.OnSupportApplyOrganizationListener {
    final OrganizationCreatedActivity activity;

    ApplyOrganizationListener(OrganizationCreatedActivity organizationCreatedActivity) {
        activity = organizationCreatedActivity;
    }

    @Override
    public void supportApplyOrganization(long applyId) {
        this.activity.supportOrganization(applyId);
    }
}
