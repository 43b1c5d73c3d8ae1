/*
 * Opens the invite-friends screen for the organization shown on OrganizationDetailActivity. The
 * loaded organizationBO supplies its id, name and small avatar URL as extras.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.R;

/**
 * 邀请好友点击函数
 */
class InviteFriendIntoOrganizationClickListener implements View.OnClickListener {
    final OrganizationDetailActivity activity;

    InviteFriendIntoOrganizationClickListener(OrganizationDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        // Without loaded organization data the invite screen is not opened and an error toast is
        // shown.
        if (activity.organizationBO != null) {
            Intent it = new Intent();
            it.setClass(activity, InviteFriendIntoOrganizationActivity.class);
            // Id, name and small avatar come from organizationBO, not from organizationId.
            it.putExtra("ORGANIZATION_ID", activity.organizationBO.getId());
            it.putExtra("ORGANIZATION_NAME", activity.organizationBO.getName());
            it.putExtra("ORGANIZATION_ICON_URL", activity.organizationBO.getAvatarSmall());
            // Started from the detail activity, so Back from the invite screen returns to the
            // detail page.
            activity.startActivity(it);
        } else {
            activity.app.showToast(R.string.str_error_organization_data, false);
        }
    }
}
