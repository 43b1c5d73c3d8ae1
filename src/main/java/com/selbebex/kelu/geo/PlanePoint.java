/*
 * An immutable pair of projected x and y values produced by LccConverter.LCC. toString prints them
 * as PlanePoint(x, y).
 */
package com.selbebex.kelu.geo;

/**
 * 平面坐标（米）：经纬度经兰伯特投影后的点。
 */
public class PlanePoint {

	private final double x;
	private final double y;

	public PlanePoint(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	@Override
	public String toString() {
		return "PlanePoint(" + x + ", " + y + ")";
	}
}
