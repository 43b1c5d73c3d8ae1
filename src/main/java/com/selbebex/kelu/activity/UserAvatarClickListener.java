/*
 * Opens HomePageActivity for the captured user when the avatar is clicked, passing the UserInfo2
 * object under the USERBO extra.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.bean.UserInfo2;

class UserAvatarClickListener implements View.OnClickListener{
	final FootprintDetail1Activity activity;
	final UserInfo2 user;
	UserAvatarClickListener(FootprintDetail1Activity activity, UserInfo2 user){
		this.activity = activity;
		this.user = user;
	}


	@Override
	public void onClick(View v) {
		Intent myHomeIntent = new Intent();
		myHomeIntent.setClass(activity, HomePageActivity.class );
		// Passing the object as an extra requires UserInfo2 to be Serializable or Parcelable.
		myHomeIntent.putExtra("USERBO", user);
		activity.startActivity(myHomeIntent);
	}
	
}
