/*
 * Opens the home page screen of the user stored as the tapped view's tag. The user is read from
 * the tag at click time, not held by the listener, and a missing tag makes the tap do nothing.
 */
package com.selbebex.kelu.adapter;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.activity.HomePageActivity;
import com.selbebex.kelu.bean.UserInfo2;

class MemberAvatarClickListener implements View.OnClickListener {
	final MemberListAdapter parent;

	MemberAvatarClickListener(MemberListAdapter parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		UserInfo2 userInfo = (UserInfo2) v.getTag();
		if (userInfo != null) {
			Intent intent = new Intent();
			intent.setClass(parent.context, HomePageActivity.class);
			intent.putExtra("USERBO", userInfo);
			parent.context.startActivity(intent);
		}
	}
}
