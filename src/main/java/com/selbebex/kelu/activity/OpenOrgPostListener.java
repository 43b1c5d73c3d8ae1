/*
 * Opens MyOrganizationPostActivity for the organization shown on the detail page, passing the
 * activity's organizationId as the ORGANIZATION_ID extra.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.view.View;

/**
 * 查看组织帖子
 */
class OpenOrgPostListener implements View.OnClickListener {
    final OrganizationDetailActivity activity;

    OpenOrgPostListener(OrganizationDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        Intent it = new Intent();
        it.setClass(activity, MyOrganizationPostActivity.class);
        it.putExtra("ORGANIZATION_ID", activity.organizationId);
        // No result is requested back from the post page.
        activity.startActivity(it);
    }
}
