/*
 * On click, opens HomePageActivity for the row's user, with the UserInfo2 under the USERBO extra.
 * The intent's target class is set against the adapter's context, but the adapter's activity
 * starts it.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.bean.UserInfo2;

class SearchUserHomeClickListener implements View.OnClickListener {
	final SearchUserResultActivity.UidListAdapter holder;
	final UserInfo2 user;
	SearchUserHomeClickListener(SearchUserResultActivity.UidListAdapter holder, UserInfo2 user) {
		super();
		this.holder = holder;
		this.user=user;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(holder.context, HomePageActivity.class);
		intent.putExtra("USERBO", user);
		holder.activity.startActivity(intent);
	}
}
