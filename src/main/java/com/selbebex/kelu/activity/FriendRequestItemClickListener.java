/*
 * Routes taps on a friend-request row's buttons, each of which carries an Integer tag. Accept and
 * refuse pass the tag straight to the activity. Ignore stores it in selectedUid and opens the
 * single-ignore confirmation, which FriendRequestConfirmClickListener then handles.
 */
package com.selbebex.kelu.activity;

import android.view.Gravity;
import android.view.View;

import com.selbebex.kelu.R;

class FriendRequestItemClickListener implements View.OnClickListener {
	
	final FriendRequestActivity activity;

	FriendRequestItemClickListener(FriendRequestActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		int uid;
		switch (v.getId()) {
		case R.id.friend_request_item_accept_btn:
			// The tag must be an Integer; a null tag throws when unboxed.
			uid = (Integer) v.getTag();
			activity.acceptFriendRequest(uid);
			break;
		case R.id.friend_request_item_refuse_btn:
			uid = (Integer) v.getTag();
			activity.rejectFriendRequest(uid);
			break;
		case R.id.friend_request_item_ignore_btn:
			activity.selectedUid = (Integer) v.getTag();
			// The popup opens only when the tag is a valid index into requestNotices, the same
			// check the confirm step repeats.
			if (activity.requestNotices != null
					&& activity.requestNotices.size() > activity.selectedUid
					&& activity.selectedUid >= 0) {
				activity.ignoreOnePopup.getTitleTextView().setText(
						R.string.friend_request_ignore_single_tip);
				activity.ignoreOnePopup.showAtLocation(
						activity.findViewById(R.id.friend_request_ll),
						Gravity.CENTER, 0, 0);
			}
			break;
		default:
			break;
		}
	}

}
