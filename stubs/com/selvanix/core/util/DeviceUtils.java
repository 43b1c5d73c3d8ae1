// Stub (small working replacement): the music SDK's device id, the platform's ANDROID_ID.
package com.selvanix.core.util;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtils {

	public static String getDeviceID(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
