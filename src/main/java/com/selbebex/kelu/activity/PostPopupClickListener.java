/*
 * Shows a confirm popup for the clicked post view; confirming runs StickPostClickListener with
 * that view, whose tag holds the post to stick.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.R;
import com.selbebex.kelu.widget.ConfirmPopupWindow;

class PostPopupClickListener implements View.OnClickListener {
    final MyOrganizationPostActivity activity;

    PostPopupClickListener(MyOrganizationPostActivity organizationPostActivity) {
        activity = organizationPostActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.topLoadingDialog = new ConfirmPopupWindow(this.activity, new StickPostClickListener(this, v));
        this.activity.topLoadingDialog.getTitleTextView().setText(R.string.my_organization_post_popout_tip);
        // Gravity 17 is Gravity.CENTER, so the popup appears centred over the post layout with no
        // offset.
        this.activity.topLoadingDialog.showAtLocation(this.activity.findViewById(R.id.my_organization_post_ll), 17, 0, 0);
    }
}
