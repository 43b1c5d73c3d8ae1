/*
 * Handles a tap on a notice's avatar by starting HomePageActivity from the item's activity.
 */
package com.selbebex.kelu.adapter;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.activity.HomePageActivity;

/**
 * Opens the notice sender's home page, passing the user object under the USERBO key.
 */
class FootprintNoticeHomePageClickListener implements View.OnClickListener {
	/**
	 * Supplies both the launching activity and the notice. getSendUser() is called at click time,
	 * not at construction.
	 */
	final FootprintNoticeItem footprintNoticeItem;

	FootprintNoticeHomePageClickListener(FootprintNoticeItem footprintNoticeItem) {
		this.footprintNoticeItem = footprintNoticeItem;
	}

	@Override
	public void onClick(View v) {
		/** 头像响应跳转 **/
		Intent intent = new Intent();
		intent.setClass(footprintNoticeItem.activity, HomePageActivity.class);
		intent.putExtra("USERBO", footprintNoticeItem.notice.getSendUser());
		footprintNoticeItem.activity.startActivity(intent);
	}
}
