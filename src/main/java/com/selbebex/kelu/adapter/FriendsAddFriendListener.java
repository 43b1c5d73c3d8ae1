package com.selbebex.kelu.adapter;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.activity.AddFriendDialogActivity;

/**
 * Opens the add-friend dialog for the uid and nickname captured at bind time. Later changes to the
 * row do not affect an existing listener.
 */
class FriendsAddFriendListener implements View.OnClickListener {
	
	final RecommendFriendsOfFriendsAdapter adapter;
	final int peerUid;
	final String peerNickname;

	FriendsAddFriendListener(RecommendFriendsOfFriendsAdapter adapter,
			int peerUid, String peerNickname) {
		this.adapter = adapter;
		this.peerUid = peerUid;
		this.peerNickname = peerNickname;
	}

	@Override
	public void onClick(View v) {
		
		Intent intent = new Intent();
		intent.setClass(adapter.activity, AddFriendDialogActivity.class);
		intent.putExtra("PEER_UID", peerUid);
		intent.putExtra("PEER_NICKNAME", peerNickname);
		adapter.activity.startActivity(intent);
		
	}
	
}
