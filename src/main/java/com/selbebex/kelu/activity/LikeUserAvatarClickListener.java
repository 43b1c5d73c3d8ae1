/*
 * Opens the home page of a user tapped in the like-users list, passing the whole user object in
 * the intent under the key "USERBO".
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.bean.UserInfo2;

class LikeUserAvatarClickListener implements View.OnClickListener {

	final FootprintLikeUsersActivity.LikeUsersAdapter adapter;

	final UserInfo2 user;

	LikeUserAvatarClickListener(FootprintLikeUsersActivity.LikeUsersAdapter adapter, UserInfo2 user) {
		this.adapter = adapter;
		this.user = user;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(adapter.context, HomePageActivity.class);
		intent.putExtra("USERBO", user);
		// The intent is built with the adapter's context but started through the adapter's
		// activity.
		adapter.activity.startActivity(intent);
	}
}
