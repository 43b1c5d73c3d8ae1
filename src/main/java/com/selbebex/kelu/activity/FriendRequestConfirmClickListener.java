/*
 * Confirms ignoring one friend request. On the popup's yes button, it removes the notice at index
 * selectedUid (set by FriendRequestItemClickListener) from the list and from the database, then
 * refreshes the ignore-all button.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.R;
import com.selbebex.kelu.database.dao.FriendRequestNotice;

class FriendRequestConfirmClickListener implements View.OnClickListener {
	
	final FriendRequestActivity activity;

	FriendRequestConfirmClickListener(FriendRequestActivity activity) {
		this.activity = activity;
	}

	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.confirm_popupwindow_yes_tv:
			if (activity.ignoreOnePopup != null) {
				activity.ignoreOnePopup.dismiss();
			}
			// selectedUid is used as a list position here. The check skips removal when it is out
			// of range; for example, with three notices only 0 to 2 pass.
			if (activity.requestNotices != null
					&& activity.requestNotices.size() > activity.selectedUid
					&& activity.selectedUid >= 0) {
				FriendRequestNotice friendRequestNotice = activity.requestNotices
						.get(activity.selectedUid);
				activity.requestNotices.remove(friendRequestNotice);
				activity.adapter.notifyDataSetChanged();
				activity.friendRequestDatabase
						.deleteFriendRequest(friendRequestNotice);
			}
			// The button update runs even when nothing was removed.
			activity.updateIgnoreAllButton();
			break;
		default:
			break;
		}
	}

}
