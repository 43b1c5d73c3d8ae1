/*
 * Opens a core member's home page screen when their avatar is tapped. It passes the UserInfo2
 * under the "USERBO" extra and starts from the adapter's activity; a null member makes the tap do
 * nothing.
 */
package com.selbebex.kelu.adapter;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.activity.HomePageActivity;
import com.selbebex.kelu.bean.UserInfo2;

class CoreMemberAvatarClickListener implements View.OnClickListener {

	final CoreMemberListAdapter parent;
	final UserInfo2 member;

	CoreMemberAvatarClickListener(CoreMemberListAdapter parent, UserInfo2 member) {
		this.parent = parent;
		this.member = member;
	}

	@Override
	public void onClick(View view) {
		if (member != null) {
			Intent intent = new Intent();
			intent.setClass(parent.activity, HomePageActivity.class);
			intent.putExtra("USERBO", member);
			parent.activity.startActivity(intent);
		}
	}
}
