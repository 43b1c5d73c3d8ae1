/*
 * Plain stand-in for the Tencent map SDK's Overlay: something drawn on the stand-in MapView that
 * can take taps.
 */
package com.tencent.tencentmap.mapsdk.map;

import android.graphics.Canvas;

public abstract class Overlay {

	protected void draw(Canvas canvas, MapView mapView) {
	}

	/**
	 * Returns true when the tap at (x, y) hit this overlay.
	 */
	boolean dispatchTap(GeoPoint point, float x, float y, MapView mapView) {
		return false;
	}
}
