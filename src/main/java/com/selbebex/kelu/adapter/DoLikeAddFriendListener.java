/*
 * Handles a tap on a row's add-friend button in RecommendDoLikePersonAdapter. It opens
 * AddFriendDialogActivity from the adapter's activity and passes the peer's uid and nickname as
 * the PEER_UID and PEER_NICKNAME extras, with both values fixed when the row was bound.
 */
package com.selbebex.kelu.adapter;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.activity.AddFriendDialogActivity;

class DoLikeAddFriendListener implements View.OnClickListener {
	
	final RecommendDoLikePersonAdapter adapter;
	final int peerUid;
	final String peerNickname;

	DoLikeAddFriendListener(RecommendDoLikePersonAdapter adapter,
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
