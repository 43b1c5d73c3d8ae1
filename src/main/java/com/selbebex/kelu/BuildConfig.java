package com.selbebex.kelu;

/**
 * Build-time switches of the app.
 */
public final class BuildConfig {

	/**
	 * When on, failures that the screens handle quietly also print their stack traces.
	 */
	public static final boolean IS_LOG_ON = true;
}
