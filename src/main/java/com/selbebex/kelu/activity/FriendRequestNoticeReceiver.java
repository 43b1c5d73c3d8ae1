/*
 * Refreshes the friend-request screen when a new notice is inserted. For that action only, it
 * reloads the full list for activity.uid from the database, replaces the activity's list, hands
 * the same list to the adapter and redraws.
 */
package com.selbebex.kelu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FriendRequestNoticeReceiver extends BroadcastReceiver {
	
	final FriendRequestActivity activity;

	FriendRequestNoticeReceiver(FriendRequestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.selbebex.kelu.friend.request.notice.insert".equals(action)) {
			// Replacing the field means listeners that later read activity.requestNotices work on
			// this reloaded list.
			activity.requestNotices = activity.friendRequestDatabase
					.getFriendRequestNoticeList(activity.uid);
			activity.adapter.setFriendRequestNoticeList(
					activity.requestNotices);
			activity.adapter.notifyDataSetChanged();
		}
	}

}
