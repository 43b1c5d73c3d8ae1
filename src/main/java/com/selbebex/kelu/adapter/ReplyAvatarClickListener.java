/*
 * Opens the home page of a reply's author when that reply's avatar is tapped, building the Intent
 * from the item's activity. It differs from the notice-level avatar listener only in which user it
 * sends.
 */
package com.selbebex.kelu.adapter;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.activity.HomePageActivity;
import com.selbebex.kelu.bean.Comment;

class ReplyAvatarClickListener implements View.OnClickListener {

    final DynamicReplyNoticeItem item;
    final Comment reply;

    ReplyAvatarClickListener(DynamicReplyNoticeItem item, Comment reply) {
        this.item = item;
        this.reply = reply;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(item.activity, HomePageActivity.class);
        // The reply's author, not the notice sender, goes under the "USERBO" key.
        intent.putExtra("USERBO",
                reply.getReplyAuthor());
        item.activity.startActivity(intent);
    }

}
