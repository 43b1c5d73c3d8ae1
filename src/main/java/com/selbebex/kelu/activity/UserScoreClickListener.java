/*
 * Opens the home page screen for one user, passing the user object under the USERBO extra; a new
 * intent is built on each click.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.bean.UserInfo2;

class UserScoreClickListener implements View.OnClickListener {

	final OrganizationUserScoreActivity activity;
	final UserInfo2 user;

	UserScoreClickListener(OrganizationUserScoreActivity activity, UserInfo2 user) {
		this.activity = activity;
		this.user = user;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, HomePageActivity.class);
		intent.putExtra("USERBO", user);
		activity.startActivity(intent);
	}

}
