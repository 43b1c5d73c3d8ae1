/*
 * Plain stand-in for the Tencent map SDK's OverlayItem: a point with a title, a snippet and a
 * marker drawable.
 */
package com.tencent.tencentmap.mapsdk.map;

import android.graphics.drawable.Drawable;
import android.os.Parcel;

public class OverlayItem {

	protected GeoPoint mPoint;
	protected String mTitle;
	protected String mSnippet;
	protected Drawable mMarker;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.mPoint = point;
		this.mTitle = title;
		this.mSnippet = snippet;
	}

	public OverlayItem(Parcel in) {
		this.mPoint = new GeoPoint(in.readInt(), in.readInt());
		this.mTitle = in.readString();
		this.mSnippet = in.readString();
	}

	public GeoPoint getPoint() {
		return mPoint;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setMarker(Drawable marker) {
		this.mMarker = marker;
	}

	public Drawable getMarker() {
		return mMarker;
	}

	public void setDragable(boolean dragable) {
	}
}
