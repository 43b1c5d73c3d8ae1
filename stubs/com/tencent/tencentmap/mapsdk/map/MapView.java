/*
 * Plain stand-in for the Tencent map SDK's MapView. It draws no map tiles: it keeps a centre and a
 * zoom level (Web Mercator, 256 px tiles), pans on a drag, draws its overlays' markers, places
 * child views by MapView.LayoutParams (at a pixel position or at a GeoPoint) and hands a tap to
 * its overlays (ItemizedOverlay.onTap / onEmptyTap).
 */
package com.tencent.tencentmap.mapsdk.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {

	private static final int MAX_ZOOM = 18;
	private static final int MIN_ZOOM = 4;

	private final MapController controller = new MapController(this);
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private GeoPoint center = new GeoPoint(39909230, 116397428);
	private int zoom = 11;
	private float downX, downY, lastX, lastY;
	private boolean dragging;

	public MapView(Context context) {
		super(context);
		init();
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setWillNotDraw(false);
		setBackgroundColor(Color.rgb(0xE8, 0xE4, 0xD8));
	}

	public MapController getController() {
		return controller;
	}

	public void addOverlay(Overlay overlay) {
		overlays.add(overlay);
		invalidate();
	}

	public boolean removeOverlay(Overlay overlay) {
		boolean removed = overlays.remove(overlay);
		invalidate();
		return removed;
	}

	public GeoPoint getMapCenter() {
		return center;
	}

	public int getMaxZoomLevel() {
		return MAX_ZOOM;
	}

	/**
	 * Shows no zoom buttons whatever the argument, unlike the SDK's MapView, which shows or hides
	 * its built-in zoom controls.
	 */
	public void setBuiltInZoomControls(boolean on) {
	}

	public void refreshMap() {
		requestLayout();
		invalidate();
	}

	public void onDestroy() {
		overlays.clear();
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onStop() {
	}

	public void onRestart() {
	}

	void setCenter(GeoPoint point) {
		if (point != null) {
			center = point;
			refreshMap();
		}
	}

	int setZoom(int level) {
		zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, level));
		refreshMap();
		return zoom;
	}

	private double worldSize() {
		return 256.0 * (1 << zoom);
	}

	private double worldX(double lonDeg) {
		return (lonDeg + 180.0) / 360.0 * worldSize();
	}

	private double worldY(double latDeg) {
		double lat = Math.max(-85.05112878, Math.min(85.05112878, latDeg));
		double s = Math.sin(Math.toRadians(lat));
		return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * worldSize();
	}

	/** The pixel of this view where the point lies. */
	Point toPixels(GeoPoint p) {
		double cx = worldX(center.getLongitudeE6() / 1E6);
		double cy = worldY(center.getLatitudeE6() / 1E6);
		double x = worldX(p.getLongitudeE6() / 1E6) - cx + getWidth() / 2.0;
		double y = worldY(p.getLatitudeE6() / 1E6) - cy + getHeight() / 2.0;
		return new Point((int) Math.round(x), (int) Math.round(y));
	}

	/** The point under a pixel of this view. */
	GeoPoint fromPixels(float px, float py) {
		double wx = worldX(center.getLongitudeE6() / 1E6) + px - getWidth() / 2.0;
		double wy = worldY(center.getLatitudeE6() / 1E6) + py - getHeight() / 2.0;
		double lon = wx / worldSize() * 360.0 - 180.0;
		double n = Math.PI - 2.0 * Math.PI * wy / worldSize();
		double lat = Math.toDegrees(Math.atan(Math.sinh(n)));
		return new GeoPoint((int) (lat * 1E6), (int) (lon * 1E6));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int h = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		measureChildren(MeasureSpec.makeMeasureSpec(w, MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(h, MeasureSpec.AT_MOST));
		setMeasuredDimension(w, h);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			int x = 0, y = 0, align = Gravity.LEFT | Gravity.TOP;
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			if (lp instanceof LayoutParams) {
				LayoutParams mlp = (LayoutParams) lp;
				x = mlp.x;
				y = mlp.y;
				align = mlp.alignment;
				if (mlp.point != null) {
					Point p = toPixels(mlp.point);
					x += p.x;
					y += p.y;
				}
			}
			int hg = align & Gravity.HORIZONTAL_GRAVITY_MASK;
			int vg = align & Gravity.VERTICAL_GRAVITY_MASK;
			int left = hg == Gravity.RIGHT ? x - w : hg == Gravity.CENTER_HORIZONTAL ? x - w / 2 : x;
			int top = vg == Gravity.BOTTOM ? y - h : vg == Gravity.CENTER_VERTICAL ? y - h / 2 : y;
			child.layout(left, top, left + w, top + h);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
			overlay.draw(canvas, this);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = event.getX();
			downY = lastY = event.getY();
			dragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if (Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop) {
				dragging = true;
			}
			if (dragging) {
				center = fromPixels(getWidth() / 2f - (event.getX() - lastX), getHeight() / 2f - (event.getY() - lastY));
				lastX = event.getX();
				lastY = event.getY();
				refreshMap();
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (!dragging) {
				GeoPoint point = fromPixels(event.getX(), event.getY());
				for (int i = overlays.size() - 1; i >= 0; i--) {
					if (overlays.get(i).dispatchTap(point, event.getX(), event.getY(), this)) {
						break;
					}
				}
			}
			return true;
		default:
			return true;
		}
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, 0, Gravity.LEFT | Gravity.TOP);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p.width, p.height, 0, 0, Gravity.LEFT | Gravity.TOP);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(getContext(), attrs);
		return new LayoutParams(p.width, p.height, 0, 0, Gravity.LEFT | Gravity.TOP);
	}

	/**
	 * Places a child at a pixel (x, y) of the map, or at a GeoPoint shifted by (x, y); alignment is
	 * a Gravity (e.g. 83 = BOTTOM | LEFT: (x, y) is the child's bottom-left corner).
	 */
	public static class LayoutParams extends ViewGroup.LayoutParams {

		public GeoPoint point;
		public int x;
		public int y;
		public int alignment;

		public LayoutParams(int width, int height, int x, int y, int alignment) {
			super(width, height);
			this.x = x;
			this.y = y;
			this.alignment = alignment;
		}

		public LayoutParams(int width, int height, GeoPoint point, int x, int y, int alignment) {
			this(width, height, x, y, alignment);
			this.point = point;
		}
	}
}
