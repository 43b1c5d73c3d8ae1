/*
 * Opens a core staff member's home page screen when their avatar is tapped. It passes the member
 * under the "USERBO" extra and starts from the adapter's activity; nothing happens if the member
 * is null.
 */
package com.selbebex.kelu.adapter;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.activity.HomePageActivity;
import com.selbebex.kelu.bean.UserInfo2;

class CoreStaffClickListener implements View.OnClickListener {
	final CoreStaffListAdapter parent;
	final UserInfo2 member;

	CoreStaffClickListener(CoreStaffListAdapter parent, UserInfo2 member) {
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
