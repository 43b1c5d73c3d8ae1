/*
 * Plain stand-in for the Yixia VCamera recorder SDK (native code that can't run here). It keeps the
 * video cache folder that the app sets and reads (making it when missing); nothing native is loaded.
 */
package com.yixia.weibo.sdk;

import android.content.Context;

public class VCamera {

	private static String sVideoCachePath;
	public static void initialize(Context context) {
	}

	/** The folder the recorder and the app keep videos and covers in; made when missing. */
	public static void setVideoCachePath(String path) {
		sVideoCachePath = path;
		new java.io.File(path).mkdirs();
	}

	public static String getVideoCachePath() {
		return sVideoCachePath;
	}

	public static void setDebugMode(boolean enable) {
	}

	public static void stopPollingService() {
	}
}
