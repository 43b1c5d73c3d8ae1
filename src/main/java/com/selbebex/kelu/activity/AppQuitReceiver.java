/*
 * Finishes the activity it was built with when the application quit broadcast arrives; any other
 * action is ignored.
 */
package com.selbebex.kelu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AppQuitReceiver extends BroadcastReceiver {

	final KeluBaseActivity activity;

	AppQuitReceiver(KeluBaseActivity baseActivity) {
		activity = baseActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Putting the constant first keeps a null action from throwing.
		if ("com.selbebex.kelu.application.quit".equals(action)) {
			activity.finish();
		}
	}

}
