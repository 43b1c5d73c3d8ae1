/*
 * Starts a rank claim from a tapped slot whose Integer tag holds its 0-based index; for example,
 * tag 2 requests rank 3.
 */
package com.selbebex.kelu.activity;

import android.view.View;

class OrgDetailPageIndexClickListener implements View.OnClickListener {
    final OrganizationDetailActivity activity;

    OrgDetailPageIndexClickListener(OrganizationDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        int rank = (Integer) arg0.getTag();
        rank++;
        activity.applyForAdmin(rank);
    }
}
