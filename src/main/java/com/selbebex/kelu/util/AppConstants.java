package com.selbebex.kelu.util;

/**
 * Constants shared by the network layer and the zone screens.
 */
public class AppConstants {

	/**
	 * Base timeout of the asynchronous HTTP client, in milliseconds; uploads use multiples of it.
	 */
	public static final int TIMEOUT = 10 * 1000;

	/**
	 * The four steps shown one after another while the first zone exploration runs; the caller
	 * appends "...".
	 */
	public static final String[] FIRST_ZONE_EXPLORE_TIP = { "Locating you",
			"Reading the map around you", "Looking for lands nearby",
			"Almost there" };
}
