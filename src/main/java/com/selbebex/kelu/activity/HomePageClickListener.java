/*
 * Opens HomePageActivity for the contact row's registered user, passing that UserInfo2 as the
 * USERBO extra and using the adapter's activity to start it.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.bean.UserInfo2;

class HomePageClickListener implements View.OnClickListener {

	final FriendAddContactActivity.ContactAdapter adapter;
	final UserInfo2 syncUser;

	HomePageClickListener(FriendAddContactActivity.ContactAdapter adapter, UserInfo2 syncUser) {
		this.adapter = adapter;
		this.syncUser = syncUser;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(adapter.activity, HomePageActivity.class);
		intent.putExtra("USERBO", syncUser);
		adapter.activity.startActivity(intent);
	}

}
