/*
 * Opens OrganizationNoticeActivity with the current organization's id and name, first hiding the
 * unread notice count and footprint badges on the detail page.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.view.View;

/**
 * 查看组织通知
 */
class OpenOrgNoticeListener implements View.OnClickListener {
    final OrganizationDetailActivity activity;

    OpenOrgNoticeListener(OrganizationDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.noticesCountTv.setVisibility(View.GONE);
        activity.footprintNewTv.setVisibility(View.GONE);
        Intent it = new Intent();
        it.setClass(activity,
                OrganizationNoticeActivity.class);
        it.putExtra(
                "ORGANIZATION_ID",
                activity.organizationId);
        it.putExtra(
                "ORGANIZATION_NAME",
                activity.organizationName);
        activity.startActivity(it);
        // Only members have their unread message count reset to the latest for this user and
        // organization; non-members just see the notices.
        if (activity.joined) {
            activity.app.updateMsgNotReadCount2Latest(
                    activity.app.getUid(), activity.organizationId);
        }
    }
}
