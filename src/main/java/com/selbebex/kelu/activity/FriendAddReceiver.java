/*
 * Listens for the broadcast sent when a friend request succeeds, then marks that user in the
 * like-users screen so its list redraws.
 */
package com.selbebex.kelu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FriendAddReceiver extends BroadcastReceiver {

	final FootprintLikeUsersActivity activity;

	FriendAddReceiver(FootprintLikeUsersActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.selbebex.kelu.friend.add.request.send.succeed".equals(action)) {
			// The uid comes from adapter.layoutType, which LikeUserItemClickListener sets to the
			// tapped row's user id. Any other action string is ignored.
			int uid = activity.adapter.layoutType;
			activity.sentRequestUids.add(uid);
			activity.adapter.notifyDataSetChanged();
		}
	}

}
