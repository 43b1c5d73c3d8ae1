/*
 * Lazily created singleton whose two log methods forward to android.util.Log.println with the
 * level's priority and a fixed tag; the throwable overload appends the stack trace after a
 * newline.
 */
package com.selbebex.kelu.log;

import android.util.Log;

/**
 * The app's single logger: writes each entry to the system log under the "Kelu" tag at the
 * entry's level.
 */
public class AppLogger {

	private static final String TAG = "Kelu";

	private static AppLogger instance;

	private AppLogger() {
	}

	public static synchronized AppLogger getInstance() {
		if (instance == null) {
			instance = new AppLogger();
		}
		return instance;
	}

	public void log(LogLevel level, String msg) {
		// Concatenating with an empty string passes the text "null" when msg is null.
		Log.println(level.priority, TAG, "" + msg);
	}

	public void log(LogLevel level, String msg, Throwable t) {
		Log.println(level.priority, TAG, msg + '\n' + Log.getStackTraceString(t));
	}
}
