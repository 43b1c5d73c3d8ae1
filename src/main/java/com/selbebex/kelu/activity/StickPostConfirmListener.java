/*
 * On confirmation, pins the post read from the tapped view's tag by sending the stick request. It
 * then broadcasts the post id on the "post.reply.sticky" action so other screens can update.
 * Finally the activity's top label is switched to the already-pinned text.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.OrganizationPost;
import com.selbebex.kelu.service.footprint.OrganizationRequests;

class StickPostConfirmListener implements View.OnClickListener {
    final HallThreadStickPostClickListener clickListener;
    final View anchorView;
    StickPostConfirmListener(HallThreadStickPostClickListener listener, View view){
        clickListener = listener;
        anchorView = view;
    }
    @Override
    public void onClick(View v) {
        OrganizationPost post = (OrganizationPost)anchorView.getTag();
        if(post != null){
            OrganizationRequests.stickThread(clickListener.activity.app, post.getId());
            //广播通知置顶
            Intent intent = new Intent();
            intent.putExtra("ORGANIZATION_POST_ID", post.getId());
            intent.setAction("com.selbebex.kelu.organization.post.reply.sticky");
            clickListener.activity.sendBroadcast(intent);
        }
        //切置顶label为已置顶
        clickListener.activity.topText.setText(clickListener.activity.getResources().getString(R.string.str_has_toped));
    }
}
