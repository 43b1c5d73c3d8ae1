/*
 * Click handler for one contact row's registered user. Each row gets its own instance holding its
 * UserInfo2, and a click opens the activity's add-friend confirmation dialog for that user.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.bean.UserInfo2;

class ContactUserClickListener implements View.OnClickListener {

	final FriendAddContactActivity.ContactAdapter adapter;
	final UserInfo2 syncUser;

	ContactUserClickListener(FriendAddContactActivity.ContactAdapter adapter, UserInfo2 syncUser) {
		this.adapter = adapter;
		this.syncUser = syncUser;
	}

	@Override
	public void onClick(View v) {
		// 调出确认发送请求框
		adapter.activity.startAddFriendDialog(syncUser);
	}

}
