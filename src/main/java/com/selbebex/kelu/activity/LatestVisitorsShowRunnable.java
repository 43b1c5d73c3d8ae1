/*
 * Runs on the main thread after parsing to stop the loading image and bind the visitor list to a
 * ZoneVisitorAdapter together with the visit-time map.
 */
package com.selbebex.kelu.activity;

import android.view.View;

class LatestVisitorsShowRunnable implements Runnable {
	final LatestVisitorsParseRunnable task;

	LatestVisitorsShowRunnable(LatestVisitorsParseRunnable task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.response.activity.visitorListView.setVisibility(View.VISIBLE);
		task.response.activity.visitorLoadingImage.clearAnimation();
		task.response.activity.visitorLoadingImage.setVisibility(View.GONE);
		// With more than three visitors, only the first three go into shownVisitors, the rest go
		// into hiddenVisitors, and the "more" layout appears. For 5 visitors, indexes 0–2 are
		// shown and 3–4 are hidden. With three or fewer, the full list is bound directly.
		if (task.response.activity.visitors != null
				&& task.response.activity.visitors.size() > 3) {
			task.response.activity.moreLatestLayout.setVisibility(View.VISIBLE);
			// The buffers are appended to, not cleared, so each run adds onto what they already
			// hold.
			task.response.activity.visitorsBuffer.addAll(task.response.activity.visitors
					.subList(0, 3));
			task.response.activity.hiddenVisitors.addAll(task.response.activity.visitors
					.subList(3, task.response.activity.visitors.size()));
			task.response.activity.shownVisitors.addAll(task.response.activity.visitorsBuffer);
			task.response.activity.visitorAdapter = task.response.activity.new ZoneVisitorAdapter(
					task.response.activity, task.response.activity.shownVisitors,
					task.response.activity.visitTimes);
		} else {
			task.response.activity.moreLatestLayout.setVisibility(View.GONE);
			task.response.activity.visitorAdapter = task.response.activity.new ZoneVisitorAdapter(
					task.response.activity, task.response.activity.visitors,
					task.response.activity.visitTimes);
		}
		task.response.activity.visitorListView.setAdapter(task.response.activity.visitorAdapter);
	}
}
