/*
 * On confirmation, reads the OrganizationPostReply from the tapped view's tag and sends its delete
 * request. If the activity's reply list is non-empty, it also removes the reply locally and
 * refreshes the adapter and footer. It then lowers the post's reply count by one and broadcasts
 * the post id with the new count.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.bean.OrganizationPostReply;
import com.selbebex.kelu.service.footprint.OrganizationRequests;

class DeleteReplyConfirmListener implements View.OnClickListener {
    final DeleteReplyClickListener clickListener;
    final View anchorView;
    DeleteReplyConfirmListener(DeleteReplyClickListener listener, View view){
        clickListener = listener;
        anchorView = view;
    }
    @Override
    public void onClick(View v) {
        OrganizationPostReply reply = (OrganizationPostReply)anchorView.getTag();
        if(reply != null){
            //删除逻辑
            OrganizationRequests.delOrgPostReply(clickListener.activity.app, reply.getId());
            // The delete request goes out even when the local list is empty; only the local
            // removal and the count broadcast depend on this check.
            if(clickListener.activity.replyList != null && clickListener.activity.replyList.size() > 0){
                clickListener.activity.replyList.remove(reply);
                clickListener.activity.replyAdapter.setList(clickListener.activity.replyList);
                clickListener.activity.updateFooter();
                // 回复被删除，广播通知更新评论数
                Intent intent = new Intent();
                intent.putExtra("ORGANIZATION_POST_ID", clickListener.activity.post.getId());
                // The post's count goes down by one on each delete, and the new count is sent.
                clickListener.activity.post.setReplyCount(clickListener.activity.post.getReplyCount() - 1);
                intent.putExtra("ORGANIZATION_POST_REPLY_CONTENT", clickListener.activity.post.getReplyCount());
                intent.setAction("com.selbebex.kelu.organization.post.reply.count");
                clickListener.activity.sendBroadcast(intent);
            }

        }
    }

}
