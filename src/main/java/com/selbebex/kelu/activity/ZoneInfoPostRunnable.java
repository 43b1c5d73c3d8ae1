/*
 * Passes a zone to updateZoneInfo with false on the main thread, whereas ZoneInfoShowRunnable
 * passes true for a freshly parsed response.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.bean.Zone;

class ZoneInfoPostRunnable implements Runnable {

	final ZoneInfoActivity activity;

	final Zone zone;

	ZoneInfoPostRunnable(ZoneInfoActivity activity, Zone zone) {
		this.activity = activity;
		this.zone = zone;
	}

	@Override
	public void run() {
		activity.updateZoneInfo(zone, false);
	}
}
