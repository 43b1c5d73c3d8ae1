/*
 * Starts a reply to a comment's author when that author's name is tapped, passing the notice and
 * author to the item's listener.
 */
package com.selbebex.kelu.adapter;

import android.view.View;

import com.selbebex.kelu.bean.Comment;

class ReplyAuthorClickListener implements View.OnClickListener {

    final DynamicReplyNoticeItem item;
    final Comment reply;

    ReplyAuthorClickListener(DynamicReplyNoticeItem item, Comment reply) {
        this.item = item;
        this.reply = reply;
    }

    @Override
    public void onClick(View view) {
        // The listener is called only when the author's uid differs from the application's uid, so
        // tapping one's own name does nothing.
        if (reply.getReplyAuthor().getUid() != item.application
                .getUid()) {
            item.listener.onItemReply(item.notice, reply.getReplyAuthor());
        }
    }
}
