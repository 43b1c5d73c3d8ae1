/*
 * Passes the first zone parsed by ZoneInfoParseRunnable to updateZoneInfo on the main thread, with
 * true.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.bean.Zone;

class ZoneInfoShowRunnable implements Runnable {

	final ZoneInfoParseRunnable task;

	final Zone zone;

	ZoneInfoShowRunnable(ZoneInfoParseRunnable task, Zone zone) {
		this.task = task;
		this.zone = zone;
	}

	@Override
	public void run() {
		task.response.activity.updateZoneInfo(zone, true);
	}
}
