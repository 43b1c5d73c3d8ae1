/*
 * Reads the UserOrganization tagged on the clicked view and opens a confirm popup, centred over
 * the post container, whose confirm button runs ConfirmCheckOutClickListener for that
 * organization.
 */
package com.selbebex.kelu.activity;

import android.view.Gravity;
import android.view.View;

import com.selbebex.kelu.R;
import com.selbebex.kelu.database.dao.UserOrganization;
import com.selbebex.kelu.widget.ConfirmPopupWindow;

class CheckOutClickListener implements View.OnClickListener {
    final OrganizationHallActivity activity;

    CheckOutClickListener(OrganizationHallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The tag must hold a UserOrganization; a missing tag fails at getName below.
        final UserOrganization organization = (UserOrganization) v.getTag();
        activity.dialog = new ConfirmPopupWindow(activity,
                new ConfirmCheckOutClickListener(this, organization));
        String title = activity.getString(R.string.organization_checkout_checkin_confirm_dialog_title);
        // The format takes two arguments: the tagged organization's name first, then the hall's
        // organizationName.
        String orgName = String.format(title, organization.getName(), activity.organizationName);
        activity.dialog.getTitleTextView().setText(orgName);
        activity.dialog.showAtLocation(activity.postContainer, Gravity.CENTER, 0, 0);
    }
}
