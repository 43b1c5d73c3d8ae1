/*
 * Lets the user reply to a comment's author by passing the adapter's notice and that author to the
 * reply listener.
 */
package com.selbebex.kelu.adapter;

import android.view.View;

import com.selbebex.kelu.bean.Comment;

class ReplyClickListener implements View.OnClickListener {

    final FootprintReplyNoticeItem adapter;
    final Comment reply;

    ReplyClickListener(FootprintReplyNoticeItem adapter, Comment reply) {
        this.adapter = adapter;
        this.reply = reply;
    }

    @Override
    public void onClick(View view) {
        // Taps on the user's own replies do nothing, because the author's uid matches the
        // application's uid.
        if (reply.getReplyAuthor().getUid() != adapter.application.getUid()) {
            // 回复该条回复的作者
            adapter.replyListener.onItemReply(adapter.notice, reply.getReplyAuthor());
        }
    }
}
