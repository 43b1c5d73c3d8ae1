/*
 * Starts HomePageActivity for the sender of a reply notice, reading the activity and notice from
 * the row item the listener was built with.
 */
package com.selbebex.kelu.adapter;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.activity.HomePageActivity;

/**
 * Opens the home page of the user who sent the notice.
 */
class FootprintReplyNoticeAvatarClickListener implements View.OnClickListener {
    /**
     * The row item that supplies the activity that launches the Intent and the notice that
     * supplies the sender at click time.
     */
    final FootprintReplyNoticeItem adapter;

    FootprintReplyNoticeAvatarClickListener(FootprintReplyNoticeItem adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // 跳转到用户的主页
        Intent intent = new Intent();
        intent.setClass(adapter.activity,
                HomePageActivity.class);
        // Passes the sender object itself as the extra, so the user bean must be Parcelable or
        // Serializable.
        intent.putExtra("USERBO", adapter.notice.getSendUser());
        adapter.activity.startActivity(intent);
    }
}
