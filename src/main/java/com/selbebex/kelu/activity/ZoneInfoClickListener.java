/*
 * Opens ZoneInfoActivity for the zone captured when the info window was filled, passing its id as
 * ZONE_ID; every tap on a different zone installs a fresh listener.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.bean.Zone;

class ZoneInfoClickListener implements View.OnClickListener{
	
	final ZoneOverlayTapHandler outer;
	final Zone zone;
	
	ZoneInfoClickListener(ZoneOverlayTapHandler outer, Zone zone){
		this.outer = outer;
		this.zone = zone;
	}
	
	@Override
	public void onClick(View view) {
		Intent i1 = new Intent();
		i1.setClass(outer.activity, ZoneInfoActivity.class);
		i1.putExtra("ZONE_ID",
				zone.getZoneID());
		outer.activity.startActivity(i1);
	}
}
