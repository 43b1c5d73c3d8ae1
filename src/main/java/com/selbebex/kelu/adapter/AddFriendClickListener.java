/*
 * Click handler that opens the add-friend dialog for one peer. It passes the peer's uid and
 * nickname as the PEER_UID and PEER_NICKNAME extras, and it starts the dialog from the activity
 * held by the footprint list adapter.
 */
package com.selbebex.kelu.adapter;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.activity.AddFriendDialogActivity;

class AddFriendClickListener implements View.OnClickListener {
    final FootprintListAdapter adapter;
    final String peerNickname;
    final int peerUid;

    AddFriendClickListener(FootprintListAdapter footprintListAdapter, int peerUid, String peerNickname) {
        this.adapter = footprintListAdapter;
        this.peerUid = peerUid;
        this.peerNickname = peerNickname;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(this.adapter.activity, AddFriendDialogActivity.class);
        intent.putExtra("PEER_UID", this.peerUid);
        intent.putExtra("PEER_NICKNAME", this.peerNickname);
        // The dialog launches from the adapter's activity, not from the clicked view's context.
        this.adapter.activity.startActivity(intent);
    }
}
