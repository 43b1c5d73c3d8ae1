/*
 * Opens a centred confirmation popup when a post's delete control is tapped in the organization
 * hall. The popup is kept in the activity's postDialog field. Its confirm step is delegated to
 * ConfirmDeletePostClickListener, which receives this listener and the tapped row view.
 */
package com.selbebex.kelu.activity;

import android.view.Gravity;
import android.view.View;

import com.selbebex.kelu.R;
import com.selbebex.kelu.widget.ConfirmPopupWindow;

/**
 * Asks for confirmation before a post is deleted.
 */
class HallDeletePostClickListener implements View.OnClickListener {
    final OrganizationHallActivity activity;

    HallDeletePostClickListener(OrganizationHallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The clicked row view is passed along so the confirm step can read the post from its tag.
        activity.postDialog = new ConfirmPopupWindow(activity, new ConfirmDeletePostClickListener(
                this, v));
        activity.postDialog.getTitleTextView().setText(R.string.my_organization_post_del_tip);
        // postContainer serves only as the anchor; CENTER with zero offsets puts the popup in the
        // middle of that window.
        activity.postDialog.showAtLocation(activity.postContainer, Gravity.CENTER, 0, 0);
    }
}
