/*
 * Converts geographic coordinates to projected plane coordinates. The static block derives the
 * cone constants once from the fixed parallels. LCC then computes a radius rho and an angle theta
 * for each point and returns the result as a PlanePoint.
 */
package com.selbebex.kelu.geo;

/**
 * 兰伯特等角圆锥投影（Lambert Conformal Conic, two standard parallels）：把经纬度换成平面坐标（米）。
 * WGS84 椭球，标准纬线 25°N、47°N，中央经线 105°E，原点纬度 0°，无东、北偏移。
 */
public class LccConverter {

	private static final double A = 6378137.0; // WGS84 长半轴
	private static final double F = 1 / 298.257223563; // WGS84 扁率
	private static final double E = Math.sqrt(2 * F - F * F); // 第一偏心率

	private static final double LAT1 = Math.toRadians(25);
	private static final double LAT2 = Math.toRadians(47);
	private static final double LAT0 = Math.toRadians(0);
	private static final double LON0 = Math.toRadians(105);

	private static final double N;
	private static final double BIG_F;
	private static final double RHO0;

	static {
		// These constants must stay declared above this block, because static initialisers run in
		// text order and m and t read E.
		double m1 = m(LAT1);
		double m2 = m(LAT2);
		double t1 = t(LAT1);
		double t2 = t(LAT2);
		N = (Math.log(m1) - Math.log(m2)) / (Math.log(t1) - Math.log(t2));
		BIG_F = m1 / (N * Math.pow(t1, N));
		// With LAT0 at 0, t(LAT0) is 1, so RHO0 equals A * BIG_F.
		RHO0 = A * BIG_F * Math.pow(t(LAT0), N);
	}

	private LccConverter() {
	}

	private static double m(double lat) {
		double s = Math.sin(lat);
		return Math.cos(lat) / Math.sqrt(1 - E * E * s * s);
	}

	private static double t(double lat) {
		double s = Math.sin(lat);
		return Math.tan(Math.PI / 4 - lat / 2) / Math.pow((1 - E * s) / (1 + E * s), E / 2);
	}

	/**
	 * 经度、纬度（度）投影到平面；纬度超出 (-90, 90) 或不是数时返回 null。
	 */
	public static PlanePoint LCC(double longitude, double latitude) {
		// A latitude of exactly ±90 is refused because t there is 0 or unbounded. Longitude is
		// checked only for NaN.
		if (Double.isNaN(longitude) || Double.isNaN(latitude) || latitude <= -90 || latitude >= 90) {
			return null;
		}
		double lat = Math.toRadians(latitude);
		double lon = Math.toRadians(longitude);
		double rho = A * BIG_F * Math.pow(t(lat), N);
		double theta = N * (lon - LON0);
		double x = rho * Math.sin(theta);
		// Worked point: longitude 105 and latitude 0 give theta 0 and rho equal to RHO0, so the
		// result is (0, 0).
		double y = RHO0 - rho * Math.cos(theta);
		return new PlanePoint(x, y);
	}
}
