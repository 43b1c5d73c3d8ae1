// Stub (small working replacement): the music SDK's clock; no time server here, so the device
// clock.
package com.selvanix.core.util;

public class SyncTime {

	public static long getCurrentSyncMills() {
		return System.currentTimeMillis();
	}
}
