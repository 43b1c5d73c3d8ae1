/*
 * Opens the home page of the notice's sender when an avatar in a reply-notice item is tapped,
 * using the item's activity to build and launch the Intent.
 */
package com.selbebex.kelu.adapter;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.activity.HomePageActivity;

class AvatarClickListener implements View.OnClickListener {
    final DynamicReplyNoticeItem item;

    AvatarClickListener(DynamicReplyNoticeItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View arg0) {
        Intent intent = new Intent();
        intent.setClass(item.activity, HomePageActivity.class);
        // The notice's sender, not a reply's author, goes under the "USERBO" key.
        intent.putExtra("USERBO",
                item.notice.getSendUser());
        item.activity.startActivity(intent);
    }
}
