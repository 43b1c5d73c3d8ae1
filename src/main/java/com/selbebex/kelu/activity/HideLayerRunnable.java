package com.selbebex.kelu.activity;

import android.view.View;

/**
 * Hides the history loading image, reaching the activity through task.response.
 */
class HideLayerRunnable implements Runnable {

	final LatestZoneParseRunnable task;

	HideLayerRunnable(LatestZoneParseRunnable task) {
		this.task = task;
	}

	@Override
	public void run() {
		// A null check lets this run even after the view has gone.
		if(task.response.activity.historyLoadingImage != null){
			task.response.activity.historyLoadingImage.clearAnimation();
			task.response.activity.historyLoadingImage.setVisibility(View.GONE);
		}
	}
}
