/*
 * Posted through the activity's handler when a full reply-list load returns a false result. For
 * ERR_ORG_POST_NOT_EXISTS it switches the screen to a deleted-post state. The header and footers
 * are removed, the none view is re-added as a header with a tip, the replies are cleared and the
 * input bar is hidden. A "post.reply.del" broadcast then carries the post id. Any other error code
 * shows the server's message if it is non-empty. Both paths end by clearing isRequesting.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.selbebex.kelu.R;
import com.selbebex.kelu.util.ErrorCodes;

class ReplyListErrorTask implements Runnable {
    final ReplyListParseTask parseTask;
    final int errorCode;
    final String errorMsg;
    ReplyListErrorTask(ReplyListParseTask task, int erroCode,String errorMsg){
        parseTask = task;
        this.errorCode = erroCode;
        this.errorMsg = errorMsg;
    }
    @Override
    public void run() {
        // 854: 帖子已被删除
        if(ErrorCodes.ERR_ORG_POST_NOT_EXISTS == errorCode){
            parseTask.owner.activity.replyListView.getRefreshableView().removeHeaderView(parseTask.owner.activity.headerView);
            parseTask.owner.activity.replyListView.getRefreshableView().removeFooterView(parseTask.owner.activity.footerView);
            parseTask.owner.activity.replyListView.getRefreshableView().removeFooterView(parseTask.owner.activity.noneView);
            parseTask.owner.activity.replyListView.getRefreshableView().addHeaderView(parseTask.owner.activity.noneView);
            parseTask.owner.activity.noneText.setText(parseTask.owner.activity.getString(R.string.organization_post_reply_del_tip));
            // The colour string is ARGB, so this is black with alpha 0x7f, about half opacity.
            parseTask.owner.activity.noneText.setTextColor(Color.parseColor("#7f000000"));
            parseTask.owner.activity.app.showToast(R.string.organization_post_reply_del_tip, false);
            parseTask.owner.activity.replyList.clear();
            parseTask.owner.activity.replyAdapter.setList(parseTask.owner.activity.replyList);
            parseTask.owner.activity.emojiInputLayout.setVisibility(View.GONE);
            Intent intent = new Intent();
            intent.putExtra("ORGANIZATION_POST_ID", parseTask.owner.activity.postId);
            intent.setAction("com.selbebex.kelu.organization.post.reply.del");
            parseTask.owner.activity.sendBroadcast(intent);
        }else{
            // An empty or missing server message shows no toast at all.
            if(errorMsg != null && !"".equals(errorMsg)){
                parseTask.owner.activity.app.showToast(errorMsg,false);
            }
        }
        // Cleared on both branches so a later scroll to the bottom can start another load.
        parseTask.owner.activity.isRequesting = false;

    }

}
