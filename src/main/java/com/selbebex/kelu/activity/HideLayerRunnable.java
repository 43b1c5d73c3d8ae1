package com.selbebex.kelu.activity;

import android.view.View;

/**
 * Hides the history loading image, reaching the activity through task.handler.
 */
class HideLayerRunnable implements Runnable {

	final ZoneHistoryTask task;

	HideLayerRunnable(ZoneHistoryTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		// A null check lets this run even after the view has gone.
		if(task.handler.activity.historyLoadingImage != null){
			task.handler.activity.historyLoadingImage.clearAnimation();
			task.handler.activity.historyLoadingImage.setVisibility(View.GONE);
		}
	}
}
