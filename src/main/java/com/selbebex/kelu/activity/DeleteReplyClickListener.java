/*
 * Opens a centred confirmation popup for deleting a reply and keeps it in the activity's tipDialog
 * field. The tapped view is handed to DeleteReplyConfirmListener, which later reads the reply from
 * that view's tag.
 */
package com.selbebex.kelu.activity;

import android.view.Gravity;
import android.view.View;

import com.selbebex.kelu.R;
import com.selbebex.kelu.widget.ConfirmPopupWindow;

class DeleteReplyClickListener implements View.OnClickListener {
    final OrganizationHallPostReplyActivity activity;
    DeleteReplyClickListener(OrganizationHallPostReplyActivity act){
        activity = act;
    }
    @Override
    public void onClick(View v) {
        activity.tipDialog = new ConfirmPopupWindow(activity, new DeleteReplyConfirmListener(this,v));
        activity.tipDialog.getTitleTextView().setText(R.string.my_organization_post_del_reply_tip);
        activity.tipDialog.showAtLocation(activity.findViewById(R.id.organization_post_reply_ll),
                                    Gravity.CENTER, 0, 0);
    }

}
