/*
 * Forwards every broadcast it receives, whatever its action, as a startService call to KeluService
 * carrying ACT_BOOT_SERVICE under the ACTION extra, so the service handles each wake-up the same
 * way.
 */
package com.selbebex.kelu.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 触发器: the system events KeluService registers it for (power, battery, screen, time tick, SMS,
 * Wi-Fi) wake the service up again, with the boot action, which asks nothing of it.
 */
public class TriggerReceiver extends BroadcastReceiver {

	public TriggerReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent serviceIntent = new Intent(context, KeluService.class);
		serviceIntent.putExtra(KeluService.ACTION, KeluService.ACT_BOOT_SERVICE);
		context.startService(serviceIntent);
	}
}
