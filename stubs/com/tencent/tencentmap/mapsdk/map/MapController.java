/*
 * Plain stand-in for the Tencent map SDK's MapController: moves and zooms the stand-in MapView.
 * An animated move lands at once; its runnable then runs on the main thread.
 */
package com.tencent.tencentmap.mapsdk.map;

public class MapController {

	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setCenter(GeoPoint point) {
		mapView.setCenter(point);
	}

	public void animateTo(GeoPoint point, Runnable whenDone) {
		mapView.setCenter(point);
		if (whenDone != null) {
			mapView.post(whenDone);
		}
	}

	public int setZoom(int zoomLevel) {
		return mapView.setZoom(zoomLevel);
	}
}
