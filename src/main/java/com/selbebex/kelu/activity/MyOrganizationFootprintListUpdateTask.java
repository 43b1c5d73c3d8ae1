/*
 * Applies a parsed page to the activity's footprints list on the UI thread. It then resets the
 * adapter's list, refreshes the footer and clears the loading flag.
 */
package com.selbebex.kelu.activity;

import java.util.ArrayList;

/**
 * Runs on the UI thread, so the list is only changed where the adapter reads it.
 */
class MyOrganizationFootprintListUpdateTask implements Runnable {

	MyOrganizationFootprintListUpdateTask(final MyOrganizationFootprintListParseTask task, final ArrayList footprints) {
		this.task = task;
		// The raw ArrayList holds the Footprint objects built by the parse task and may be null or
		// empty.
		this.messages = footprints;
	}

	@Override
	public void run() {
		// When refresh is false the list is cleared and replaced; when true the new page is
		// appended.
		if (!this.task.callback.refresh) {
			this.task.callback.activity.footprints.clear();
		}
		if (this.messages != null && this.messages.size() > 0) {
			this.task.callback.activity.footprints.addAll(this.messages);
		}
		// setList runs even when nothing was added, so a cleared list still redraws as empty.
		this.task.callback.activity.adapter.setList(this.task.callback.activity.footprints);
		this.task.callback.activity.updateFooter();
		// Clearing loading last lets the next page load start.
		this.task.callback.activity.loading = false;
	}

	final MyOrganizationFootprintListParseTask task;
	final ArrayList messages;
}
