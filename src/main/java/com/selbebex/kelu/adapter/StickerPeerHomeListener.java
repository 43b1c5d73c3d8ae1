/*
 * Opens HomePageActivity for the conversation's peer. The ConversationAdapter supplies both the
 * starting activity and userPeer at click time.
 */
package com.selbebex.kelu.adapter;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.activity.HomePageActivity;

/**
 * Opens the peer user's home page.
 */
class StickerPeerHomeListener implements View.OnClickListener {
    final ConversationAdapter owner;

    StickerPeerHomeListener(ConversationAdapter adapter) {
        this.owner = adapter;
    }

    @Override
    public void onClick(View v) {
        // The peer user object is passed under the "USERBO" extra.
        Intent intent = new Intent();
        intent.setClass(owner.activity, HomePageActivity.class);
        // Reading userPeer here, not in the constructor, means the value current on the adapter is
        // what gets sent.
        intent.putExtra("USERBO", owner.userPeer);
        owner.activity.startActivity(intent);
    }
}
