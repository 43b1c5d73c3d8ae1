/*
 * Starts KeluService from the settings activity with the integer extra ACTION set to 7, wrapped as
 * a Runnable so it can be queued.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;

import com.selbebex.kelu.service.KeluService;

class StartKeluServiceTask implements Runnable {

	final SettingActivity activity;
	
	StartKeluServiceTask(SettingActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		Intent intent = new Intent(activity, KeluService.class);
		intent.putExtra("ACTION", 7);
		activity.startService(intent);
	}

}
