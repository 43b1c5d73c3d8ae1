/*
 * Each call looks up the named private preferences file afresh and reads or writes one key.
 * saveString uses commit, which writes to disk before returning, so it blocks the calling thread
 * but the value is stored by the time it returns.
 */
package com.selbebex.kelu.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes single values of a named SharedPreferences file.
 */
public class PreferenceHelper {

	private static SharedPreferences getPreferences(Context context, String fileName) {
		return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	/**
	 * 0 when the key is absent.
	 */
	public static int getInt(Context context, String fileName, String key) {
		// An absent key and a stored 0 read the same.
		return getPreferences(context, fileName).getInt(key, 0);
	}

	/**
	 * null when the key is absent.
	 */
	public static String getString(Context context, String fileName, String key) {
		return getPreferences(context, fileName).getString(key, null);
	}

	public static void saveString(Context context, String fileName, String key, String value) {
		// commit's success flag is not passed on to the caller.
		getPreferences(context, fileName).edit().putString(key, value).commit();
	}
}
