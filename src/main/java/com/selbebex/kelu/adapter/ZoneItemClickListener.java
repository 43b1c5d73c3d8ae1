/*
 * Click handler shared by zone cover images: it reads the Zone that ZoneListAdapter stored in the
 * clicked view's tag and opens ZoneInfoActivity with that zone's id under ZONE_ID.
 */
package com.selbebex.kelu.adapter;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.activity.ZoneInfoActivity;
import com.selbebex.kelu.bean.Zone;

class ZoneItemClickListener implements View.OnClickListener {
	final ZoneListAdapter zoneAdapter;

	ZoneItemClickListener(ZoneListAdapter adapter) {
		this.zoneAdapter = adapter;
	}

	@Override
	public void onClick(View v) {
		Object tag = v.getTag();
		// A missing or non-Zone tag makes the click do nothing.
		if (tag != null && tag instanceof Zone) {
			Zone zone = (Zone) tag;
			Intent intent = new Intent();
			intent.setClass(zoneAdapter.activity, ZoneInfoActivity.class);
			intent.putExtra("ZONE_ID", zone.getZoneID());
			zoneAdapter.activity.startActivity(intent);
		}

	}
}
