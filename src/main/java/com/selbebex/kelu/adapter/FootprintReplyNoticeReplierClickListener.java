/*
 * Starts HomePageActivity for the author of one reply in a footprint-reply notice row, launched
 * from the row item's activity.
 */
package com.selbebex.kelu.adapter;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.activity.HomePageActivity;
import com.selbebex.kelu.bean.Comment;

/**
 * Opens the home page of the reply's author rather than the notice sender.
 */
class FootprintReplyNoticeReplierClickListener implements View.OnClickListener {

    /**
     * Only the row item's activity is used.
     */
    final FootprintReplyNoticeItem adapter;
    /**
     * The reply is fixed at construction, so each reply zone's avatar gets its own listener bound
     * to the reply shown in that zone.
     */
    final Comment reply;

    FootprintReplyNoticeReplierClickListener(FootprintReplyNoticeItem adapter, Comment reply) {
        this.adapter = adapter;
        this.reply = reply;
    }

    @Override
    public void onClick(View view) {
        // 跳转到用户的主页
        Intent intent = new Intent();
        intent.setClass(adapter.activity, HomePageActivity.class);
        // Passes the author bean as the extra under the same USERBO key that FootprintReplyNoticeAvatarClickListener
        // uses.
        intent.putExtra("USERBO", reply.getReplyAuthor());
        adapter.activity.startActivity(intent);
    }
}
