/*
 * Last stage of loading the footprint list, run on the UI thread through the activity handler. It
 * reaches the activity through the parse task and its response handler, and reads loadMore from
 * the handler.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import java.util.ArrayList;

/**
 * Applies a parsed page on the UI thread: replaces the list for a first page, appends for a
 * further page, then toggles the empty view.
 */
class MyLocalFootprintListUpdateTask implements Runnable {

	final MyLocalFootprintListParseTask parseTask;
	final ArrayList footprints;

	MyLocalFootprintListUpdateTask(MyLocalFootprintListParseTask parseTask,
			ArrayList footprints) {
		this.parseTask = parseTask;
		this.footprints = footprints;
	}

	@Override
	public void run() {
		// The footer is removed again here; removing a footer that is not attached leaves the list
		// unchanged.
		parseTask.responseHandler.activity.listView
				.removeFooterView(parseTask.responseHandler.activity.loadingFooter);
		// A first-page load replaces the list; a load-more appends to it.
		if (!parseTask.responseHandler.loadMore) {
			parseTask.responseHandler.activity.footprints.clear();
		}
		// A null or empty page adds nothing, so an empty further page keeps the earlier items; for
		// example, 20 shown plus an empty page still shows 20.
		if (footprints != null && footprints.size() > 0) {
			parseTask.responseHandler.activity.footprints
					.addAll(footprints);
		}
		// An empty result on the first page shows the empty layout and hides the list.
		if (parseTask.responseHandler.activity.footprints.size() == 0) {
			parseTask.responseHandler.activity.noneLayout
					.setVisibility(View.VISIBLE);
			parseTask.responseHandler.activity.listView
					.setVisibility(View.GONE);
		} else {
			parseTask.responseHandler.activity.noneLayout
					.setVisibility(View.GONE);
			parseTask.responseHandler.activity.listView
					.setVisibility(View.VISIBLE);
			// The adapter is given the activity's own list object before notifyDataSetChanged.
			// updateFooter runs last, with the new size.
			parseTask.responseHandler.activity.adapter
					.setZoneFootprintList(parseTask.responseHandler.activity.footprints);
			parseTask.responseHandler.activity.adapter
					.notifyDataSetChanged();
			parseTask.responseHandler.activity.updateFooter();
		}
		// The loading flag is cleared only after the list is updated, so the next page cannot
		// start against stale data.
		parseTask.responseHandler.activity.loading = false;
	}
}
