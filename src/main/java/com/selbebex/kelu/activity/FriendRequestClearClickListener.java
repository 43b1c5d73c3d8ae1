/*
 * Confirms "ignore all" for friend requests. Only the popup's yes button acts: it removes this
 * user's friend-request channel entry and all stored requests, then empties the in-memory list and
 * refreshes the adapter and ignore-all button.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.R;

class FriendRequestClearClickListener implements View.OnClickListener {
	
	final FriendRequestActivity activity;

	FriendRequestClearClickListener(FriendRequestActivity activity) {
		this.activity = activity;
	}

	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.confirm_popupwindow_yes_tv:
			if (activity.ignoreAllPopup != null) {
				activity.ignoreAllPopup.dismiss();
			}
			// Both deletions are keyed by activity.uid, so only requests stored for that uid are
			// removed.
			activity.imChannelDatabase
					.deleteIMChannelFriendRequest(activity.uid);
			activity.friendRequestDatabase
					.deleteFriendRequestListByUid(activity.uid);
			activity.requestNotices.clear();
			activity.adapter.notifyDataSetChanged();
			activity.updateIgnoreAllButton();
			break;
		default:
			break;
		}
	}

}
