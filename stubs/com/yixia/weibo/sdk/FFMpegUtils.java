/*
 * Plain stand-in for the Yixia SDK's FFmpeg wrapper. There is no FFmpeg here, so a thumbnail capture
 * never succeeds; the app then falls back to the platform's own thumbnail.
 */
package com.yixia.weibo.sdk;

public class FFMpegUtils {

	public static boolean captureThumbnails(String videoPath, String outputPath, String size) {
		return false;
	}

	public static boolean captureThumbnails(String videoPath, String outputPath, int rotation) {
		return false;
	}
}
