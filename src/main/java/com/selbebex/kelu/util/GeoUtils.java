/*
 * Returns the great-circle distance in kilometres between two latitude/longitude points given in
 * degrees, using the haversine formula on a sphere of radius 6378.137 km, rounded to four
 * decimals.
 */
package com.selbebex.kelu.util;

public class GeoUtils {

    private static double toRadians(double degrees) {
        return (degrees * Math.PI) / 180.0;
    }

    // 返回单位是KM
    public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = toRadians(lat1);
        double radLat2 = toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = toRadians(lng1) - toRadians(lng2);
        double s = 2 * Math.asin(
                Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math
                        .pow(Math.sin(b / 2), 2))
                );
        double radius = 6378.137;
        s = s * radius;
        // Keeps four decimals: 12.345678 becomes 123456.78, which rounds to 123457 and returns as
        // 12.3457.
        s = Math.round(s * 10000) / 10000.0;
        return s;
    }
}
