/*
 * Click handler that opens HomePageActivity and passes the user under the USERBO extra. That user
 * is fixed when the listener is built; it is not read from the clicked view.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.bean.UserInfo2;

class OpenHomePageListener implements View.OnClickListener {
	final OrganizationHallPostReplyActivity activity;
	final UserInfo2 user;

	OpenHomePageListener(OrganizationHallPostReplyActivity activity, UserInfo2 user) {
		this.activity = activity;
		this.user = user;
	}

	@Override
	public void onClick(View v) {
		Intent intent=new Intent();
		intent.setClass(activity, HomePageActivity.class);
		intent.putExtra("USERBO", user);
		activity.startActivity(intent);
	}

}
