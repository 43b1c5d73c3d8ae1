/*
 * A static-only helper that turns an activity's window translucent, choosing the public call or a
 * reflective one by API level.
 */
package com.selbebex.kelu.swipebacklayout.lib;

import android.app.Activity;
import android.os.Build;

import java.lang.reflect.Method;

/**
 * Window helpers for the swipe-back layout.
 */
public class SwipeBackUtils {

	private SwipeBackUtils() {
	}

	/**
	 * Makes the activity's window translucent, so the activity below shows while this one is
	 * swiped away. Before API 30 the hidden Activity.convertToTranslucent is called by reflection;
	 * a platform without it leaves the window as it is.
	 */
	public static void convertActivityToTranslucent(Activity activity) {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
				activity.setTranslucent(true);
				return;
			}
			Class<?>[] classes = Activity.class.getDeclaredClasses();
			Class<?> translucentConversionListenerClazz = null;
			for (Class<?> clazz : classes) {
				// The listener type is found by its simple name because it is a nested class of
				// Activity that is not public API. If several classes match, the last one wins.
				if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
					translucentConversionListenerClazz = clazz;
				}
			}
			Method method = Activity.class.getDeclaredMethod("convertToTranslucent",
					translucentConversionListenerClazz);
			method.setAccessible(true);
			// A null listener is passed as the only argument, so no callback is requested when the
			// conversion completes.
			method.invoke(activity, new Object[] { null });
		} catch (Throwable t) {
		}
	}
}
