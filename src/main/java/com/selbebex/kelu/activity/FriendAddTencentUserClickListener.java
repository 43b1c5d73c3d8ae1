/*
 * Handles a tap on a listed QQ friend. It looks the user up locally by userId, opens the
 * activity's add-friend dialog when the user is found, and records userId in the adapter's cursor.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.database.UserManager;

class FriendAddTencentUserClickListener implements View.OnClickListener {
	
	final FriendAddTencentActivity.FriendListAdapter outer;
	final int userId;

	FriendAddTencentUserClickListener(FriendAddTencentActivity.FriendListAdapter listAdapter, int userId) {
		outer = listAdapter;
		this.userId = userId;
	}

	public void onClick(View v) {
		UserInfo2 userInfo = UserManager.getInstance(
				outer.activity.getApplicationContext()).getUserById(userId);
		if (userInfo != null) {
			outer.activity.startAddFriendDialog(userInfo);
		}
		// cursor is set even when the lookup returns null and no dialog opens.
		outer.cursor = userId;
	}

}
