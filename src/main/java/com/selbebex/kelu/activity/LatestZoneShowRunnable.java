/*
 * Carries parsed zone histories to the main thread and passes them to the activity's
 * showZoneHistory; the list is raw-typed, so its element type is not checked here.
 */
package com.selbebex.kelu.activity;

import java.util.ArrayList;

class LatestZoneShowRunnable implements Runnable {

	final LatestZoneParseRunnable task;

	final ArrayList histories;

	LatestZoneShowRunnable(LatestZoneParseRunnable task,
			ArrayList histories) {
		this.task = task;
		this.histories = histories;
	}
	
	@Override
	public void run() {
		task.response.activity.showZoneHistory(histories);
	}
}
