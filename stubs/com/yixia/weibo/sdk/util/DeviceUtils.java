/*
 * Stand-in for the Yixia SDK's DeviceUtils: the platform checks the app calls.
 */
package com.yixia.weibo.sdk.util;

import android.content.Context;
import android.os.Build;

public class DeviceUtils {

	public static boolean hasGingerbread() {
		return Build.VERSION.SDK_INT >= 9;
	}

	public static boolean hasJellyBean() {
		return Build.VERSION.SDK_INT >= 16;
	}

	public static boolean isZte() {
		return Build.MODEL != null && Build.MODEL.toLowerCase().indexOf("zte") != -1;
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
