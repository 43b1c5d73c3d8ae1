/*
 * Opens InviteInfoPostActivity to invite one QQ friend. The profile is wrapped in a one-item list
 * under qq_post_list with invite_type 3, and the result returns to the activity under its
 * pendingRequestCode.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.bean.UserProfile;

import java.util.ArrayList;

class InviteQqFriendClickListener implements View.OnClickListener {
	
	final FriendAddTencentActivity.FriendListAdapter outer;
	final UserProfile info;

	InviteQqFriendClickListener(FriendAddTencentActivity.FriendListAdapter listAdapter, UserProfile info) {
		outer = listAdapter;
		this.info = info;
	}

	public void onClick(View v) {
		ArrayList<UserProfile> qqList = new ArrayList<UserProfile>();
		qqList.add(info);
		Intent intent = new Intent();
		intent.setClass(outer.activity, InviteInfoPostActivity.class);
		// The ArrayList goes in as a Serializable extra, so its UserProfile entries are serialized
		// along with it.
		intent.putExtra("qq_post_list", qqList);
		intent.putExtra("invite_type", 3);
		outer.activity.startActivityForResult(intent, outer.activity.pendingRequestCode);
	}

}
