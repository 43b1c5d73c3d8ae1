/*
 * Sets the map center to a fixed point once a tap's map animation finishes, serving as the
 * animateTo completion callback.
 */
package com.selbebex.kelu.activity;

import com.tencent.tencentmap.mapsdk.map.GeoPoint;

class MapCenterRunnable implements Runnable{

	final ZoneOverlayTapHandler outer;
	final GeoPoint point;
	
	MapCenterRunnable(ZoneOverlayTapHandler outer, GeoPoint point){
		this.outer = outer;
		this.point = point;
	}
	
	@Override
	public void run() {
		outer.activity.mapController.setCenter(point);//地图位置改变
	}
}
