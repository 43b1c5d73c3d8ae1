/*
 * Handles the newbie-guide tip button. It closes the guide popup, then opens
 * OrganizationHallPostActivity for a result with the organization id, anonymity flag and degree.
 * If the organization has not loaded, it shows an error toast instead.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.R;

class PostButtonClickListener implements View.OnClickListener {
    final OrganizationHallActivity activity;

    PostButtonClickListener(OrganizationHallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the tip button's id is handled; any other view id falls through and nothing
        // happens.
        switch (id) {
        case R.id.newbie_guide_popupwindow_tip_btn:
            if (activity.newbieGuide != null) {
                // The guide is closed even when the organization is missing and no screen opens.
                activity.newbieGuide.dismiss();
            }
            if (activity.organization != null) {
                Intent intent = new Intent();
                intent.setClass(activity, OrganizationHallPostActivity.class);
                intent.putExtra("ORGANIZATION_ID", activity.organization.getId());
                intent.putExtra("ORGANIZATION_HALL_USER_IS_ANONMOUS",
                        activity.anonymous);
                intent.putExtra("ORGANIZATION_HALL_USER_DEGREE", activity.degree);
                // Request code 0x01 marks this launch when the result comes back to the activity.
                activity.startActivityForResult(intent, 0x01);
            } else {
                activity.app.showToast(R.string.str_error_organization_data, false);
            }
            break;
        default:
            break;
        }
    }
}
