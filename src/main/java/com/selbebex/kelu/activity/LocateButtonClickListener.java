/*
 * Animates the map to the current zone's named position, given in degrees and scaled by 1E6 into
 * GeoPoint units, then hands off to LocateAnimationEndRunnable.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.tencent.tencentmap.mapsdk.map.GeoPoint;

class LocateButtonClickListener implements View.OnClickListener{

	final ZoneMapActivity activity;
	
	LocateButtonClickListener(ZoneMapActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		GeoPoint tp = new GeoPoint(
				(int) (activity.zone.getNamedLatitude() * 1E6),
				(int) (activity.zone.getNamedLongitude() * 1E6));
		activity.mapController.animateTo(tp, new LocateAnimationEndRunnable(this));
	}
}
