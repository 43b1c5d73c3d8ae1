package com.selbebex.kelu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Marks the adapter's last clicked uid (lastPosition) as sent when a friend-request-sent broadcast arrives.
 */
class SinaRequestSentReceiver extends BroadcastReceiver {

	final FriendAddSinaActivity activity;

	SinaRequestSentReceiver(FriendAddSinaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.selbebex.kelu.friend.add.request.send.succeed".equals(action)) {
			// The uid comes from the adapter, not the broadcast, so it assumes the adapter still
			// holds the target.
			int recipient = activity.adapter.lastPosition;
			activity.sentUids.add(recipient);
			activity.adapter.notifyDataSetChanged();
		}
	}

}
