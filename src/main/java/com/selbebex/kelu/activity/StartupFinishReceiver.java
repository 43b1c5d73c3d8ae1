/*
 * A broadcast receiver that finishes StartupActivity only on the finish-start-up action; intents
 * with any other action are ignored.
 */
package com.selbebex.kelu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class StartupFinishReceiver extends BroadcastReceiver {
	final StartupActivity activity;
	StartupFinishReceiver(StartupActivity a) {
		activity=a;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if("com.selbebex.kelu.finish.start.up".equals(intent.getAction())) {
			activity.finish();
		}
	}
}
