/*
 * Hides the zone list loading bar; it is posted when a zone list reply reports a false result.
 */
package com.selbebex.kelu.activity;

import android.view.View;

class HideZoneListProgressRunnable implements Runnable {

	final ZoneListParseTask task;

	HideZoneListProgressRunnable(ZoneListParseTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.outer.activity.loadingBar.setVisibility(View.GONE);
	}
}
