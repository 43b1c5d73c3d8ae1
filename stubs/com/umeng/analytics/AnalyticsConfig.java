/*
 * Plain stand-in for the Umeng analytics SDK's AnalyticsConfig. Nothing is reported.
 */
package com.umeng.analytics;

public class AnalyticsConfig {

	public static void setChannel(String channel) {
	}
}
