/*
 * Handles a tap that opens AddFriendDialogActivity for the conversation's peer, reading network
 * state, peer id and peer user from the owning IMConversationActivity.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.R;

class AddFriendClickListener implements View.OnClickListener {
    final IMConversationActivity activity;

    AddFriendClickListener(IMConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.app.isNetworkAvailable()) {
            // With no network only a toast is shown; with network but a null peerUser nothing
            // happens, since the nickname extra is read from that object.
            if (activity.peerUser != null) {
                Intent intent = new Intent();
                intent.setClass(activity, AddFriendDialogActivity.class);
                intent.putExtra("PEER_UID", activity.peerUid);
                intent.putExtra("PEER_NICKNAME", activity.peerUser.getNickname());
                activity.startActivity(intent);
            }
        } else {
            activity.app.showToast(R.string.err_network_not_available, false);
        }
    }
}
