/*
 * Shows the join-confirm popup centred over the detail layout. Its confirm button is wired to
 * OrgChooserOpenClickListener, which then opens either a check-in dialog or an organization
 * picker.
 */
package com.selbebex.kelu.activity;

import android.view.Gravity;
import android.view.View;

import com.selbebex.kelu.R;
import com.selbebex.kelu.widget.OrganizationJoinConfirmPopup;

/**
 * 显示加入组织弹框
 */
class OrgChooserClickListener implements View.OnClickListener {
    final OrganizationDetailActivity activity;

    OrgChooserClickListener(OrganizationDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        // The popup is stored in the activity's sharePopup field, replacing any earlier one.
        activity.sharePopup = new OrganizationJoinConfirmPopup(
                activity,
                new OrgChooserOpenClickListener(this));
        activity.sharePopup
                .showAtLocation(
                        activity.findViewById(R.id.organization_detail_ly),
                        Gravity.CENTER, 0, 0);
    }
}
