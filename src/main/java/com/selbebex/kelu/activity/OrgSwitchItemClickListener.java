/*
 * Handles a tap on an entry in the organization list popup. It passes the tapped organization's id
 * and the current organizationId to moveUserToOrganization.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.R;
import com.selbebex.kelu.database.dao.UserOrganization;

/**
 * 尝试切换组织
 */
class OrgSwitchItemClickListener implements View.OnClickListener {
    final OrganizationDetailActivity activity;

    OrgSwitchItemClickListener(OrganizationDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        // Without a network, the popup stays open and only a toast is shown. Otherwise the view
        // tag must hold a UserOrganization.
        if (!activity.app.isNetworkAvailable()) {
            activity.app.showToast(R.string.str_network_error, false);
        } else {
            activity.orgListPopup.dismiss();
            UserOrganization organizationBO = (UserOrganization) arg0
                    .getTag();
            activity.moveUserToOrganization(organizationBO.getOID(),
                    activity.organizationId);
        }
    }
}
