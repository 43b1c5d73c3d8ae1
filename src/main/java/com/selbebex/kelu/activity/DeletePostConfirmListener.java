/*
 * Runs when the user confirms deleting a post. The post is read from the tag of the view that
 * opened the confirmation, not from the confirm button. The post is marked deleted and the delete
 * request is sent. The post id is then broadcast on the "post.reply.del" action and the activity
 * finishes. Nothing happens if that view has no post tag.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.bean.OrganizationPost;
import com.selbebex.kelu.service.footprint.OrganizationRequests;

class DeletePostConfirmListener implements View.OnClickListener {
    final HallThreadDeletePostClickListener clickListener;
    final View anchorView;
    DeletePostConfirmListener(HallThreadDeletePostClickListener listener, View view){
        clickListener = listener;
        anchorView = view;
    }
    @Override
    public void onClick(View v) {
        OrganizationPost post = (OrganizationPost)anchorView.getTag();
        if(post != null){
            //删除逻辑
            post.setDelete(true);
            OrganizationRequests.delOrgPost(clickListener.activity.app, post.getId());
            Intent intent1 = new Intent();
            intent1.putExtra("ORGANIZATION_POST_ID", clickListener.activity.postId);
            intent1.setAction("com.selbebex.kelu.organization.post.reply.del");
            clickListener.activity.sendBroadcast(intent1);
            clickListener.activity.finish();
        }
    }

}
