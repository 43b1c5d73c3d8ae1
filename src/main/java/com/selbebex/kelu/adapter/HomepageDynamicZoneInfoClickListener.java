/*
 * Opens ZoneInfoActivity for the zone whose id is stored in the clicked view's tag, using the
 * owning adapter's activity to start it.
 */
package com.selbebex.kelu.adapter;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.activity.ZoneInfoActivity;

/**
 * The clicked view must carry a Long zone id tag; a missing tag throws on unboxing.
 */
class HomepageDynamicZoneInfoClickListener implements View.OnClickListener{
	final HomepageDynamicAdapter owner;
	HomepageDynamicZoneInfoClickListener(HomepageDynamicAdapter owner){
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		long zoneId = (Long)v.getTag();
		Intent intent = new Intent();
		intent.setClass(owner.activity, ZoneInfoActivity.class);
		// The zone screen is given the id under the ZONE_ID key.
		intent.putExtra("ZONE_ID", zoneId);
		owner.activity.startActivity(intent);
	}
}
