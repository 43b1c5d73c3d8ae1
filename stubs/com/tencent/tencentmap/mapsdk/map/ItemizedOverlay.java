/*
 * Plain stand-in for the Tencent map SDK's ItemizedOverlay: a list of items that the stand-in
 * MapView draws as markers (bottom centre on the point) and hit-tests on a tap, calling onTap(index)
 * for the topmost item hit.
 */
package com.tencent.tencentmap.mapsdk.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	private final Drawable defaultMarker;
	private final List<Item> items = new ArrayList<Item>();
	private boolean shadowEnable = true;

	public ItemizedOverlay(Drawable defaultMarker) {
		this.defaultMarker = defaultMarker;
	}

	public ItemizedOverlay(Context context) {
		this.defaultMarker = null;
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	protected final void populate() {
		items.clear();
		int n = size();
		for (int i = 0; i < n; i++) {
			items.add(createItem(i));
		}
	}

	public Item getItem(int i) {
		return items.get(i);
	}

	public void setFocus(Item item) {
	}

	public void setShadowEnable(boolean enable) {
		this.shadowEnable = enable;
	}

	protected boolean onTap(int index) {
		return false;
	}

	public void onEmptyTap(GeoPoint point) {
	}

	private Drawable markerOf(Item item) {
		return item.getMarker() != null ? item.getMarker() : defaultMarker;
	}

	private Rect boundsOf(Item item, Drawable marker, MapView mapView) {
		Point p = mapView.toPixels(item.getPoint());
		int w = marker != null ? Math.max(marker.getIntrinsicWidth(), 0) : 0;
		int h = marker != null ? Math.max(marker.getIntrinsicHeight(), 0) : 0;
		return new Rect(p.x - w / 2, p.y - h, p.x - w / 2 + w, p.y);
	}

	@Override
	protected void draw(Canvas canvas, MapView mapView) {
		for (Item item : items) {
			Drawable marker = markerOf(item);
			if (marker != null) {
				marker.setBounds(boundsOf(item, marker, mapView));
				marker.draw(canvas);
			}
		}
	}

	@Override
	boolean dispatchTap(GeoPoint point, float x, float y, MapView mapView) {
		for (int i = items.size() - 1; i >= 0; i--) {
			Item item = items.get(i);
			if (boundsOf(item, markerOf(item), mapView).contains((int) x, (int) y)) {
				return onTap(i);
			}
		}
		onEmptyTap(point);
		return false;
	}
}
