/*
 * Plain stand-in for the Getui push SDK's PushManager. It lets the app start and stop push; no push
 * service runs and no message ever arrives.
 */
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

	private static PushManager instance;

	public static synchronized PushManager getInstance() {
		if (instance == null) {
			instance = new PushManager();
		}
		return instance;
	}

	public void initialize(Context context) {
	}

	public void stopService(Context context) {
	}
}
