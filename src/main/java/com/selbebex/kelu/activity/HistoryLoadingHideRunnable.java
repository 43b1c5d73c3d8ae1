/*
 * Runs on the zone info activity's handler to stop and hide the history loading image after a zone
 * history response reports failure.
 */
package com.selbebex.kelu.activity;

import android.view.View;

class HistoryLoadingHideRunnable implements Runnable {

	final LatestZoneParseRunnable task;

	HistoryLoadingHideRunnable(LatestZoneParseRunnable task) {
		this.task = task;
	}

	@Override
	public void run() {
		// The image may be null, and then both steps are skipped; the animation is cleared first
		// so it does not keep running on the hidden view.
		if (task.response.activity.historyLoadingImage != null) {
			task.response.activity.historyLoadingImage.clearAnimation();
			task.response.activity.historyLoadingImage.setVisibility(View.GONE);
		}
	}
}
