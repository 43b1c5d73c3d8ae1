/*
 * Replies to the notice's sender through the adapter's reply listener, and unlike
 * ReplyClickListener it does not skip the current user.
 */
package com.selbebex.kelu.adapter;

import android.view.View;

class SendMessageClickListener implements View.OnClickListener {
    final FootprintReplyNoticeItem adapter;

    SendMessageClickListener(FootprintReplyNoticeItem adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        adapter.replyListener.onItemReply(adapter.notice, adapter.notice.getSendUser());
    }
}
