/*
 * Ignores the intent's action and extras entirely. Any delivery finishes ZoneEventLoadingActivity,
 * so which events close the screen depends only on the filter this receiver was registered with.
 */
package com.selbebex.kelu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the zone loading screen on whichever of its registered broadcasts comes first: a
 * footprint post result, a timeout or a finish request.
 */
class ZoneLoadingResultReceiver extends BroadcastReceiver {

	final ZoneEventLoadingActivity activity;

	ZoneLoadingResultReceiver(ZoneEventLoadingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}
}
