/*
 * Plain stand-in for the Yixia VCamera recorder SDK (native code that can't run here). It keeps the
 * video cache folder that the app sets and reads; nothing native is loaded.
 */
package com.yixia.weibo.sdk;

import android.content.Context;

public class VCamera {

	private static String sVideoCachePath;
	public static void initialize(Context context) {
	}

	public static void setVideoCachePath(String path) {
		sVideoCachePath = path;
	}

	public static String getVideoCachePath() {
		return sVideoCachePath;
	}

	public static void setDebugMode(boolean enable) {
	}

	public static void stopPollingService() {
	}
}
