/*
 * Opens a confirmation popup before a post is stuck to the top of the post-reply thread. The popup
 * is kept in confirmDialog, separate from the replyDialog that the delete flow uses. It passes
 * this listener and the tapped view to StickPostConfirmListener, which performs the confirmed
 * step.
 */
package com.selbebex.kelu.activity;

import android.view.Gravity;
import android.view.View;

import com.selbebex.kelu.R;
import com.selbebex.kelu.widget.ConfirmPopupWindow;

//置顶
class HallThreadStickPostClickListener implements View.OnClickListener{
    /**
     * Asks for confirmation before sticking the post attached to the clicked view to the top.
     */
    final OrganizationHallPostReplyActivity activity;
    HallThreadStickPostClickListener(OrganizationHallPostReplyActivity act){
        activity = act;
    }
    @Override
    public void onClick(View v) {
        //弹出是否确认置顶
        activity.confirmDialog = new ConfirmPopupWindow(activity, new StickPostConfirmListener(this,v));
        activity.confirmDialog.getTitleTextView().setText(R.string.my_organization_post_popout_tip);
        // Centred over the root layout found by id, the same anchor the delete popup uses.
        activity.confirmDialog.showAtLocation(activity.findViewById(R.id.organization_post_reply_ll),
                                        Gravity.CENTER, 0, 0);
    }

}
