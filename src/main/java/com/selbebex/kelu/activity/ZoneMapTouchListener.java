/*
 * On each touch it stops the enclosing scroll view from taking the gesture; on finger lift it maps
 * the map center to a zone grid cell and either shows the cached zones for that cell or, if none
 * are cached, asks for them. While requested is true, touches send no further lookups.
 */
package com.selbebex.kelu.activity;

import android.view.MotionEvent;
import android.view.View;

import com.selbebex.kelu.R;
import com.selbebex.kelu.map.ZoneItemizedOverlay;
import com.selbebex.kelu.geo.LccConverter;
import com.selbebex.kelu.geo.PlanePoint;
import com.selbebex.kelu.geo.ZoneCoord;
import com.tencent.tencentmap.mapsdk.map.GeoPoint;

import java.util.ArrayList;

class ZoneMapTouchListener implements View.OnTouchListener {

	final ZoneMapActivity activity;

	ZoneMapTouchListener(ZoneMapActivity activity) {
		this.activity = activity;
	}

	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		//禁止ScroolView监听TouchEvent事件
		activity.scrollView.requestDisallowInterceptTouchEvent(true);
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (!activity.requested) {
				GeoPoint mapCenter = activity.mapView.getMapCenter();
				double latitude = mapCenter.getLatitudeE6() / 1E6;
				double longitude = mapCenter.getLongitudeE6() / 1E6;
				// The center is converted by LccConverter.LCC into plane coordinates and divided
				// by the app's zone size; for example x 2500 with width 1000 gives zoneX 2, as the
				// cast drops the fraction.
				PlanePoint p = LccConverter.LCC(longitude, latitude);
				long zoneX = 0, zoneY = 0;
				if (p != null) {
					zoneX = (long) (p.getX() / activity.app.getZoneWidth());
					zoneY = (long) (p.getY() / activity.app.getZoneHeight());
					ZoneCoord zc = new ZoneCoord(zoneX, zoneY);
					ArrayList zones = (ArrayList) activity.zonesByCoordinate
							.get(zc);
					if (zones == null) {
						// 请求数据
						if (!activity.app.isNetworkAvailable()) {
							activity.app.showToast(R.string.err_network_not_available, false);
						} else {
							// The cell is saved so ZoneMapResponseHandler can file the reply under
							// it.
							activity.loadNeighbourZones(zoneX, zoneY);
							activity.requested = true;
							activity.zoneCoordinate = zc;
						}
					} else {
						if (zones != null && zones.size() > 0) {
							if (activity.infoWindowOverlay != null) {
								activity.mapView
										.removeOverlay(activity.infoWindowOverlay);
								activity.mapView.refreshMap();
							}
							activity.infoWindowOverlay = new ZoneItemizedOverlay(
									activity, zones, activity.zone);
							activity.infoWindowOverlay
									.setOnTapListener(activity.infoWindowListener);
							activity.mapView.addOverlay(activity.infoWindowOverlay);
							activity.mapView.invalidate();
						}
					}
				}
			}
		}

		// Returning false lets the map view still handle the touch.
		return false;
	}
}
