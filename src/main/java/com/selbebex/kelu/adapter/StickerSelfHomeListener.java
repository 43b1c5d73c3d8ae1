/*
 * Opens HomePageActivity for the adapter's current user. The ConversationAdapter provides the
 * activity and userSelf, and both are fetched when the view is tapped.
 */
package com.selbebex.kelu.adapter;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.activity.HomePageActivity;

/**
 * Opens the current user's own home page.
 */
class StickerSelfHomeListener implements View.OnClickListener {
    final ConversationAdapter owner;

    StickerSelfHomeListener(ConversationAdapter adapter) {
        this.owner = adapter;
    }

    @Override
    public void onClick(View v) {
        // The current user object is passed under the "USERBO" extra.
        Intent intent = new Intent();
        intent.setClass(owner.activity, HomePageActivity.class);
        // Reading userSelf at click time means later changes on the adapter are reflected in what
        // is sent.
        intent.putExtra("USERBO", owner.userSelf);
        owner.activity.startActivity(intent);
    }
}
