// Stub (small working replacement): the music SDK's log switch, over android.util.Log.
package com.selvanix.core.util;

import android.util.Log;

public class LogUtils {

	private static final String TAG = "XiamiSDK";

	private static boolean enabled = false;

	public static void enableLog(boolean enable) {
		enabled = enable;
	}

	public static void d(String msg) {
		if (enabled) {
			Log.d(TAG, String.valueOf(msg));
		}
	}

	public static void v(String msg) {
		if (enabled) {
			Log.v(TAG, String.valueOf(msg));
		}
	}

	public static void w(String msg) {
		if (enabled) {
			Log.w(TAG, String.valueOf(msg));
		}
	}

	public static void e(String msg) {
		if (enabled) {
			Log.e(TAG, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		if (enabled) {
			Log.e(tag, String.valueOf(msg));
		}
	}
}
