/*
 * On click, opens ZoneInfoActivity from the item's activity with the zone's ID as the ZONE_ID
 * extra.
 */
package com.selbebex.kelu.adapter;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.activity.ZoneInfoActivity;
import com.selbebex.kelu.bean.Zone;

class ZoneClickListener implements View.OnClickListener {
	final FootprintLikeNoticeItem item;
	final Zone zone;

	ZoneClickListener(FootprintLikeNoticeItem item, Zone zone) {
		super();
		this.item = item;
		this.zone = zone;
	}

	@Override
	public void onClick(View v) {
		// A null zone makes the click do nothing rather than fail on getZoneID.
		if (zone != null) {
			Intent intent = new Intent();
			intent.setClass(item.activity,ZoneInfoActivity.class);
			intent.putExtra("ZONE_ID", zone.getZoneID());
			item.activity.startActivity(intent);
		}
	}
}
