/*
 * Opens FootprintLikeUsersActivity from the item's activity on click, passing the notice
 * footprint's root message ID and the user list given at construction as extras.
 */
package com.selbebex.kelu.adapter;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.activity.FootprintLikeUsersActivity;

import java.util.ArrayList;

class LikeUsersClickListener implements View.OnClickListener {
	final FootprintLikeNoticeItem item;
	final ArrayList userList;

	LikeUsersClickListener(FootprintLikeNoticeItem item, ArrayList list) {
		super();
		this.item = item;
		this.userList = list;
	}

	@Override
	public void onClick(View v) {
		// Both checks guard the getRootMsgID call; without a notice or a footprint the click is
		// ignored.
		if (item.notice != null
				&& item.notice.getNoticeFootprint() != null) {
			Intent intent = new Intent();
			intent.setClass(item.activity, FootprintLikeUsersActivity.class);
			intent.putExtra("FOOTPRINT_ROOT_MSG_ID",item.notice.getNoticeFootprint().getRootMsgID());
			intent.putExtra("USER_LIST", userList);
			item.activity.startActivity(intent);
		}
	}
}
