/*
 * Opens OrganizationUserScoreActivity for the organization shown on the detail page, handing over
 * the activity's organizationId under ORGANIZATION_ID.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.view.View;

/**
 * 查看组织人员
 */
class OpenOrgUserScoreListener implements View.OnClickListener {
    final OrganizationDetailActivity activity;

    OpenOrgUserScoreListener(OrganizationDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        // The id is read when the click happens, not when the listener is built.
        Intent it = new Intent();
        it.setClass(activity, OrganizationUserScoreActivity.class);
        it.putExtra("ORGANIZATION_ID", activity.organizationId);
        activity.startActivity(it);
    }
}
