/*
 * Click handler for a registered Sina friend. It looks up the user by id in UserManager and opens
 * the add-friend dialog only if one is found. It records the id as the adapter's lastPosition in
 * both cases.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.database.UserManager;

class SinaUserClickListener implements View.OnClickListener {

	final FriendAddSinaActivity.SinaFriendAdapter adapter;
	final int userId;

	SinaUserClickListener(FriendAddSinaActivity.SinaFriendAdapter adapter, int userId) {
		this.adapter = adapter;
		this.userId = userId;
	}

	@Override
	public void onClick(View arg0) {

		UserInfo2 user = UserManager.getInstance(
				adapter.activity.getApplicationContext())
				.getUserById(this.userId);

		if (null != user) {
			adapter.activity.showAddFriendDialog(user);
		}

		adapter.lastPosition = this.userId;
	}
}
