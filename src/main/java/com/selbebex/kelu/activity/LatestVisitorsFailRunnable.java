/*
 * LatestVisitorsParseRunnable posts this to the main thread when a visitor response can't be used;
 * it reveals the visitor list and stops and hides the loading image, leaving the list's data
 * unchanged.
 */
package com.selbebex.kelu.activity;

import android.view.View;

class LatestVisitorsFailRunnable implements Runnable {

	final LatestVisitorsParseRunnable task;

	LatestVisitorsFailRunnable(LatestVisitorsParseRunnable task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.response.activity.visitorListView.setVisibility(View.VISIBLE);
		task.response.activity.visitorLoadingImage.clearAnimation();
		task.response.activity.visitorLoadingImage.setVisibility(View.GONE);
	}
}
