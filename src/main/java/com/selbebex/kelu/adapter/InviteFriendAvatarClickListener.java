/*
 * Opens HomePageActivity for the user fixed when the listener was built, passing it under the
 * "USERBO" extra and starting it from the adapter's context.
 */
package com.selbebex.kelu.adapter;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.activity.HomePageActivity;
import com.selbebex.kelu.bean.UserInfo2;

class InviteFriendAvatarClickListener implements View.OnClickListener {

	InviteFriendAdapter owner;

	UserInfo2 user;

	InviteFriendAvatarClickListener(InviteFriendAdapter owner, UserInfo2 user) {
		this.owner = owner;
		this.user = user;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(owner.context, HomePageActivity.class);
		intent.putExtra("USERBO", user);
		owner.context.startActivity(intent);
	}

}
