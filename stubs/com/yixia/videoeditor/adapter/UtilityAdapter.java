/*
 * Plain stand-in for the Yixia SDK's native filter parser: there is no native code here, so nothing is
 * set up or freed.
 */
package com.yixia.videoeditor.adapter;

public class UtilityAdapter {

	public static void initFilterParser() {
	}

	public static void freeFilterParser() {
	}
}
