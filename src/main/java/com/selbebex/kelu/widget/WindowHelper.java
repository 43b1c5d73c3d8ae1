/*
 * Turns a bit-flag style into window changes on an activity. It must run before setContentView,
 * since a window feature cannot be requested once content exists.
 */
package com.selbebex.kelu.widget;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Applies window styles to an activity before its content view is set. The style is a set of
 * flags: NO_TITLE hides the title bar, FULL_SCREEN hides the status bar; 3 is both.
 */
public class WindowHelper {

	public static final int NO_TITLE = 1;
	public static final int FULL_SCREEN = 2;

	public static void applyWindowStyle(Activity activity, int style) {
		// Each flag is tested on its own bit, so style 3 applies both changes and 0 applies none.
		if ((style & NO_TITLE) != 0) {
			activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		if ((style & FULL_SCREEN) != 0) {
			activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}
}
