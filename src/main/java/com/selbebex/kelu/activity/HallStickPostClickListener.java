/*
 * Opens a centred confirmation popup before a post in the organization hall is pinned. The popup
 * is kept in hallDialog, not in postDialog as the delete flow uses. Its confirm step goes to
 * ConfirmStickPostClickListener together with the tapped row view.
 */
package com.selbebex.kelu.activity;

import android.view.Gravity;
import android.view.View;

import com.selbebex.kelu.R;
import com.selbebex.kelu.widget.ConfirmPopupWindow;

/**
 * Asks for confirmation before pinning a post.
 */
class HallStickPostClickListener implements View.OnClickListener {
    final OrganizationHallActivity activity;

    HallStickPostClickListener(OrganizationHallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The clicked row view is passed along so the confirm step can read the post from its tag.
        activity.hallDialog = new ConfirmPopupWindow(activity, new ConfirmStickPostClickListener(
                this, v));
        activity.hallDialog.getTitleTextView().setText(R.string.my_organization_post_popout_tip);
        // Anchored on postContainer and centred with zero offsets, like the delete popup.
        activity.hallDialog.showAtLocation(activity.postContainer, Gravity.CENTER, 0, 0);
    }
}
