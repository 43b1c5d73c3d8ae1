/*
 * Starts HomePageActivity with the row's UserInfo2 in the USERBO extra when clicked. The intent is
 * built against the adapter's context and launched through the adapter's activity.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.bean.UserInfo2;

class SearchUserProfileClickListener implements View.OnClickListener {
	final SearchUserResultActivity.UidListAdapter holder;
	final UserInfo2 user;
	SearchUserProfileClickListener(SearchUserResultActivity.UidListAdapter holder, UserInfo2 user) {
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
