/*
 * Opens the screen for a tapped IM channel row. Type 2 rows open FriendRequestActivity. All other
 * types open IMConversationActivity with the row's self and peer ids. Rows are read by position
 * from the list view's adapter.
 */
package com.selbebex.kelu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.selbebex.kelu.activity.FriendRequestActivity;
import com.selbebex.kelu.activity.IMConversationActivity;
import com.selbebex.kelu.database.dao.ChatMessage;

class IMChatItemClickListener implements AdapterView.OnItemClickListener {

    final IMChatFragment fragment;

    IMChatItemClickListener(final IMChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null item at this position opens nothing.
        if (fragment.messageListView.getAdapter().getItem(position) != null) {
            ChatMessage message = (ChatMessage) fragment.messageListView.getAdapter().getItem(
                    position);
            int type = message.getType();
            Intent intent = new Intent();
            if (type == 2) {
                intent.setClass(fragment.activity, FriendRequestActivity.class);
            } else {
                intent.setClass(fragment.activity, IMConversationActivity.class);
                // The extras use the keys SELF_UID and PEER_UID, which the conversation screen has
                // to read under the same names.
                Bundle bundle = new Bundle();
                bundle.putInt("SELF_UID", message.getSelfID());
                bundle.putInt("PEER_UID", message.getPeerID());
                intent.putExtras(bundle);
            }
            fragment.startActivity(intent);
        }
    }
}
