/*
 * Plain stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent), which is not on
 * Maven Central. It lets the app's page and session calls run and records nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}

	public static void openActivityDurationTrack(boolean enabled) {
	}
}
