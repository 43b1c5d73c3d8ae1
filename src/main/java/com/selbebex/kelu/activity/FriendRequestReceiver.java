/*
 * Marks a searched user as having a sent friend request when a send-succeeded broadcast arrives,
 * then redraws the result list.
 */
package com.selbebex.kelu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FriendRequestReceiver extends BroadcastReceiver {

    final SearchUserResultActivity activity;

    FriendRequestReceiver(SearchUserResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.selbebex.kelu.friend.add.request.send.succeed".equals(action)) {
            // The -1 default and the positive check drop broadcasts without a usable peer id; the
            // id is stored as both key and value.
            int peerId = intent.getIntExtra("PEER_ID", -1);
            if (peerId > 0) {
                activity.sentRequestUids.put(peerId, peerId);
                activity.adapter.notifyDataSetChanged();
            }
        }
    }
}
