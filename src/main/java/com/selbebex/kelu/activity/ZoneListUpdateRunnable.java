/*
 * Applies a parsed zone list to the screen: it always hides the loading bar, then shows the list
 * with a new adapter when zones is non-empty, or the empty-zone view otherwise.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.adapter.ZoneLatestAdapter;

import java.util.ArrayList;

class ZoneListUpdateRunnable implements Runnable {
	final ZoneListParseTask task;

	final ArrayList zones;

	ZoneListUpdateRunnable(ZoneListParseTask task,
			ArrayList zones) {
		this.task = task;
		this.zones = zones;
	}

	@Override
	public void run() {
		task.outer.activity.loadingBar.setVisibility(View.GONE);
		if (zones != null && zones.size() > 0) {
			// A fresh adapter replaces any earlier one on each run rather than updating it.
			task.outer.activity.zoneListAdapter = new ZoneLatestAdapter(
					task.outer.activity, zones);
			task.outer.activity.zoneListView.setAdapter(task.outer.activity.zoneListAdapter);
			task.outer.activity.zoneListView.setScrollingCacheEnabled(false);
			task.outer.activity.zoneListView.setVisibility(View.VISIBLE);
			task.outer.activity.noZoneView.setVisibility(View.GONE);
		} else {
			task.outer.activity.zoneListView.setVisibility(View.GONE);
			task.outer.activity.noZoneView.setVisibility(View.VISIBLE);
		}
	}
}
