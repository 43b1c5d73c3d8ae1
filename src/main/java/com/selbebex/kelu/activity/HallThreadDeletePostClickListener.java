/*
 * Opens a confirmation popup before a post is deleted on the post-reply thread screen. The popup
 * is kept in the activity's replyDialog field. It hands this listener and the tapped view to
 * DeletePostConfirmListener, which carries out the confirmed step.
 */
package com.selbebex.kelu.activity;

import android.view.Gravity;
import android.view.View;

import com.selbebex.kelu.R;
import com.selbebex.kelu.widget.ConfirmPopupWindow;

//删除帖子
class HallThreadDeletePostClickListener implements View.OnClickListener{
    /**
     * Asks for confirmation before deleting the post attached to the clicked view.
     */
    final OrganizationHallPostReplyActivity activity;
    HallThreadDeletePostClickListener(OrganizationHallPostReplyActivity act){
        activity = act;
    }
    @Override
    public void onClick(View v) {
        // 弹出是否确认删除
        activity.replyDialog = new ConfirmPopupWindow(activity, new DeletePostConfirmListener(this,v));
        activity.replyDialog.getTitleTextView().setText(R.string.my_organization_post_del_tip);
        // The anchor is the screen's root layout, looked up by id on every click.
        activity.replyDialog.showAtLocation(activity.findViewById(R.id.organization_post_reply_ll),
                                        Gravity.CENTER, 0, 0);
    }

}
