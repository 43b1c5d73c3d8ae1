/*
 * Opens MyOrganizationFootprintActivity for the organization shown on the detail page, passing its
 * organizationId as the ORGANIZATION_ID extra.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.view.View;

/**
 * 查看组织活动
 */
class OpenOrgFootprintListener implements View.OnClickListener {
    final OrganizationDetailActivity activity;

    OpenOrgFootprintListener(OrganizationDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        // A new Intent is built on each click, so the id is read at click time from the activity.
        Intent it = new Intent();
        it.setClass(activity,
                MyOrganizationFootprintActivity.class);
        it.putExtra(
                "ORGANIZATION_ID",
                activity.organizationId);
        activity.startActivity(it);
    }
}
