/*
 * Registers a broadcast receiver for ACTION_CLOSE_SYSTEM_DIALOGS and turns its "reason" extra into
 * calls on a listener. setOnHomePressedListener is what creates the receiver, so it must be called
 * before startWatch; until then startWatch and stopWatch do nothing. stopWatch swallows the
 * exception unregisterReceiver throws when the receiver is not registered, so it can be called
 * more than once.
 */
package com.selbebex.kelu.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Watches the home key: the system closes its dialogs with reason "homekey" when home is pressed
 * and "recentapps" on a long press, and the listener is told of each.
 */
public class HomeWatcher {

	public interface HomeWatcherListener {
		public void onHomePressed();

		public void onHomeLongPressed();
	}

	private final Context context;
	private final IntentFilter filter;
	private HomeWatcherListener listener;
	private HomeKeyReceiver receiver;

	public HomeWatcher(Context context) {
		this.context = context;
		this.filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
	}

	public void setOnHomePressedListener(HomeWatcherListener listener) {
		this.listener = listener;
		// Each call builds a new receiver, and startWatch and stopWatch act only on the latest
		// one.
		this.receiver = new HomeKeyReceiver();
	}

	public void startWatch() {
		if (receiver != null) {
			context.registerReceiver(receiver, filter);
		}
	}

	public void stopWatch() {
		if (receiver != null) {
			try {
				context.unregisterReceiver(receiver);
			} catch (IllegalArgumentException e) {
				// not registered
			}
		}
	}

	class HomeKeyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Other actions and an unset listener are ignored, and reasons other than the two
			// below fall through without a call.
			if (!Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction()) || listener == null) {
				return;
			}
			String reason = intent.getStringExtra("reason");
			if ("homekey".equals(reason)) {
				listener.onHomePressed();
			} else if ("recentapps".equals(reason)) {
				listener.onHomeLongPressed();
			}
		}
	}
}
