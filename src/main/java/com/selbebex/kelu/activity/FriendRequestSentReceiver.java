/*
 * Listens for the friend-request-sent broadcast on the contact screen, records the peer's uid as
 * requested and redraws the list.
 */
package com.selbebex.kelu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FriendRequestSentReceiver extends BroadcastReceiver {

	final FriendAddContactActivity activity;

	FriendRequestSentReceiver(FriendAddContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.selbebex.kelu.friend.add.request.send.succeed".equals(action)) {
			// A missing PEER_ID gives -1 and is ignored, as is 0; a positive uid is stored as both
			// key and value in requestedUids.
			int recipient = intent.getIntExtra("PEER_ID", -1);
			if (recipient > 0) {
				activity.requestedUids.put(recipient, recipient);
				activity.adapter.notifyDataSetChanged();
			}
		}
	}

}
