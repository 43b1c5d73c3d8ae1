/*
 * Four severities, each holding the android.util.Log priority constant that AppLogger passes to
 * println.
 */
package com.selbebex.kelu.log;

import android.util.Log;

/**
 * Severity of an AppLogger entry, each mapped to its android.util.Log priority.
 */
public enum LogLevel {
	DEBUG(Log.DEBUG), INFO(Log.INFO), WARN(Log.WARN), ERROR(Log.ERROR);

	final int priority;

	LogLevel(int priority) {
		this.priority = priority;
	}
}
