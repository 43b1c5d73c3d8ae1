/*
 * Reacts only to the add-friend success action. It adds the uid held in the adapter's cursor field
 * to the activity's sentUids, then redraws the list so rows can show that the request was sent.
 * Intents with other actions are ignored.
 */
package com.selbebex.kelu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Marks the last clicked uid as requested when the add-friend broadcast arrives.
 */
class TencentFriendRequestSentReceiver extends BroadcastReceiver {
	final FriendAddTencentActivity activity;

	TencentFriendRequestSentReceiver(FriendAddTencentActivity activity) {
		this.activity = activity;

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.selbebex.kelu.friend.add.request.send.succeed"
				.equals(intent.getAction())) {

			// This relies on the adapter cursor still holding the friend whose request was just sent.
			int uid = activity.adapter.cursor;
			activity.sentUids.add(uid);

			// 刷新界面
			activity.adapter.notifyDataSetChanged();
		}
	}
}
