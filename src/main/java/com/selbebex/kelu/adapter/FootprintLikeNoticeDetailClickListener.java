/*
 * Handles the "view footprint" link of a like notice. It opens FootprintDetail2Activity with the
 * footprint id and root message id, and it reads the item's notice when tapped, not when built.
 */
package com.selbebex.kelu.adapter;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.activity.FootprintDetail2Activity;

/**
 * 跳转到 FootprintDetail2Activity
 */
class FootprintLikeNoticeDetailClickListener implements View.OnClickListener {
	final FootprintLikeNoticeItem item;

	FootprintLikeNoticeDetailClickListener(FootprintLikeNoticeItem imeItem) {
		super();
		this.item = imeItem;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(item.activity, FootprintDetail2Activity.class);
		intent.putExtra("FOOTPRINT_ID",item.notice.getNoticeFootprint().getFootprintID());
		intent.putExtra("FOOTPRINT_ROOT_MSG_ID",item.notice.getNoticeFootprint().getRootMsgID());
		item.activity.startActivity(intent);
	}
}
