/*
 * Ties a search-result row's view to one user; a click passes that user to startAddFriend on the
 * adapter's activity.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.bean.UserInfo2;

class SearchUserActionClickListener implements View.OnClickListener {
	final SearchUserResultActivity.UidListAdapter holder;
	final UserInfo2 user;
	SearchUserActionClickListener(SearchUserResultActivity.UidListAdapter holder, UserInfo2 user) {
		super();
		this.holder = holder;
		this.user=user;
	}

	@Override
	public void onClick(View v) {
		holder.activity.startAddFriend(user);
	}

}
