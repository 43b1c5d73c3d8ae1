/*
 * Opens a chat with the sender of a friend request. It reads the signed-in user's uid from the
 * adapter's application, puts it in a Bundle under SELF_UID along with the request's peer uid
 * under PEER_UID, and starts IMConversationActivity from the adapter's context.
 */
package com.selbebex.kelu.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selbebex.kelu.activity.IMConversationActivity;
import com.selbebex.kelu.database.dao.FriendRequestNotice;

class ChatClickListener implements View.OnClickListener{
	final FriendRequestAdapter adapter;
	final FriendRequestNotice request;
	ChatClickListener(FriendRequestAdapter adapter, FriendRequestNotice request){
		this.adapter = adapter;
		this.request = request;
	}
	@Override
	public void onClick(View v) {
		int selfUid = adapter.application.getUid();
    	Intent intent = new Intent();
    	intent.setClass(adapter.context, IMConversationActivity.class);
    	Bundle bundle = new Bundle();
    	bundle.putInt("SELF_UID", selfUid);
    	bundle.putInt("PEER_UID", request.getPeerUid());
    	intent.putExtras(bundle);
    	adapter.context.startActivity(intent);
	}
}
