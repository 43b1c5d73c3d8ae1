/*
 * Handles a tap on a like-users row by looking the user up by id in the local user store and, when
 * found, opening the add-friend dialog.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.database.UserManager;

class LikeUserItemClickListener implements View.OnClickListener {

	final FootprintLikeUsersActivity.LikeUsersAdapter adapter;

	final int userId;

	LikeUserItemClickListener(FootprintLikeUsersActivity.LikeUsersAdapter adapter, int userId) {
		this.adapter = adapter;
		this.userId = userId;
	}

	@Override
	public void onClick(View v) {
		UserInfo2 user = UserManager.getInstance(adapter.activity.getApplicationContext()).getUserById(userId);
		if (null != user) {
			adapter.activity.openAddFriendDialog(user);
		}
		// The id is stored even when no user was found; FriendAddReceiver later reads it back as
		// the uid the request went to.
		adapter.layoutType = userId;
	}
}
