/*
 * Runs once the locate animation ends: it zooms in, centers on the zone's named position, and
 * shows the cached zone list for the zone's own grid cell as a tappable overlay.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.bean.Zone;
import com.selbebex.kelu.map.ZoneItemizedOverlay;
import com.selbebex.kelu.geo.ZoneCoord;
import com.tencent.tencentmap.mapsdk.map.GeoPoint;

import java.util.ArrayList;

class LocateAnimationEndRunnable implements Runnable {

	final LocateButtonClickListener listener;

	LocateAnimationEndRunnable(LocateButtonClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		// Zoom is three steps below the map's maximum, for example 15 when the maximum is 18.
		listener.activity.mapController.setZoom(listener.activity.mapView.getMaxZoomLevel() - 3);
		listener.activity.mapController.setCenter(
				new GeoPoint((int) (listener.activity.zone.getNamedLatitude()* 1E6),
						(int) (listener.activity.zone.getNamedLongitude()* 1E6)));

		// The cell comes from the zone's stored X and Y, and only a cached entry is shown; a cell
		// with no cached list sends no request here.
		listener.activity.zoneCoordinate = new ZoneCoord(listener.activity.zone.getZoneX(),  listener.activity.zone.getZoneY());
		ArrayList<Zone> zones = listener.activity.zonesByCoordinate.get( listener.activity.zoneCoordinate);
		if (zones != null && zones.size() > 0) {
			if ( listener.activity.infoWindowOverlay != null) {
				listener.activity.mapView.removeOverlay(listener.activity.infoWindowOverlay);
				listener.activity.mapView.refreshMap();
			}
			listener.activity.infoWindowOverlay = new ZoneItemizedOverlay(listener.activity,zones,  listener.activity.zone);
			listener.activity.infoWindowOverlay.setOnTapListener(listener.activity.infoWindowListener);
			listener.activity.mapView.addOverlay(listener.activity.infoWindowOverlay);
			listener.activity.mapView.invalidate();
		}
	}
}
