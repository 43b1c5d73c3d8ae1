/*
 * Click handler for a Sina friend who is not yet registered. It opens InviteInfoPostActivity with
 * a one-element list holding that friend under "sina_post_list" and invite type 2, and starts it
 * for a result with the activity's authRequestCode.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.bean.UserProfile;

import java.util.ArrayList;

class SinaInviteClickListener implements View.OnClickListener {

	final FriendAddSinaActivity.SinaFriendAdapter adapter;
	final UserProfile user;

	SinaInviteClickListener(FriendAddSinaActivity.SinaFriendAdapter adapter, UserProfile user) {
		this.adapter = adapter;
		this.user = user;
	}

	@Override
	public void onClick(View view) {

		ArrayList<UserProfile> postList = new ArrayList<UserProfile>();

		postList.add(this.user);

		Intent intent = new Intent();
		intent.setClass(adapter.activity,
				InviteInfoPostActivity.class);
		intent.putExtra("sina_post_list", postList);
		intent.putExtra("invite_type", 2);
		adapter.activity
				.startActivityForResult(
						intent,
						adapter.activity.authRequestCode);
	}
}
