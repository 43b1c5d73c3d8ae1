/*
 * Handles a tap on a liker's avatar in a like notice by opening HomePageActivity from the item's
 * activity, with the captured user passed under the "USERBO" extra.
 */
package com.selbebex.kelu.adapter;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.activity.HomePageActivity;
import com.selbebex.kelu.bean.UserInfo2;

/** 
 * 跳转到主页面
 */
class FootprintLikeNoticeAvatarClickListener implements View.OnClickListener {
	final FootprintLikeNoticeItem item;
	final UserInfo2 user;

	FootprintLikeNoticeAvatarClickListener(FootprintLikeNoticeItem item, UserInfo2 user) {
		super();
		this.item = item;
		this.user = user;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(item.activity,HomePageActivity.class);
		intent.putExtra("USERBO", user);
		item.activity.startActivity(intent);
	}
}
