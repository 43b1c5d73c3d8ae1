/*
 * Opens HomePageActivity for the user shown in a friend request row, passing the UserInfo2 object
 * as the USERBO extra.
 */
package com.selbebex.kelu.adapter;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.activity.HomePageActivity;
import com.selbebex.kelu.bean.UserInfo2;

class HomePageClickListener implements View.OnClickListener{
	final FriendRequestAdapter adapter;
	final UserInfo2 user;
	HomePageClickListener(FriendRequestAdapter adapter, UserInfo2 user){
		this.adapter = adapter;
		this.user = user;
	}
	@Override
	public void onClick(View v) {
		// When user is null, the click does nothing.
		if(user != null){
			Intent intent = new Intent();
			intent.setClass(adapter.context, HomePageActivity.class);
			intent.putExtra("USERBO", user);
			adapter.context.startActivity(intent);
		}
	}
}
