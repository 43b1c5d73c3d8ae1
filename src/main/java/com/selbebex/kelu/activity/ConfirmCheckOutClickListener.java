/*
 * Confirm button of the check-out popup. When offline it only shows a network-error toast;
 * otherwise it starts checkInCheckOut for the tagged organization.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.R;
import com.selbebex.kelu.database.dao.UserOrganization;

class ConfirmCheckOutClickListener implements View.OnClickListener {
    final CheckOutClickListener parent;
    final UserOrganization organization;

    ConfirmCheckOutClickListener(CheckOutClickListener parent, UserOrganization organization) {
        this.parent = parent;
        this.organization = organization;
    }

    @Override
    public void onClick(View v) {
        if (!parent.activity.app.isNetworkAvailable()) {
            parent.activity.app.showToast(R.string.str_network_error, false);
        } else {
            // This uses the OID from the row's tag, which may differ from the hall's own
            // organizationId.
            parent.activity.checkInCheckOut(organization.getOID());
        }
    }
}
