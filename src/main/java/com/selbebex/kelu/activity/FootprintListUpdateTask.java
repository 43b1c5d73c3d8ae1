/*
 * Applies one parsed footprint page to the activity's list. It replaces or appends depending on
 * owner.isRefresh, then shows either the empty view or the updated adapter, and always clears
 * refreshing at the end.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import java.util.ArrayList;

class FootprintListUpdateTask implements Runnable{
	final ArrayList footprints;
	final FootprintListLoadTask task;

	FootprintListUpdateTask(FootprintListLoadTask task, ArrayList zfrJL) {
		this.task = task;
		this.footprints = zfrJL;
	}

	@Override
	public void run() {
		task.owner.activity.listView.removeFooterView(task.owner.activity.footerView);
		// When isRefresh is false the old items are dropped first, so the page replaces them;
		// otherwise the page is appended.
		if (!task.owner.isRefresh) {
			task.owner.activity.footprints.clear();
		}
		if (null != footprints && footprints.size() > 0) {
			task.owner.activity.footprints.addAll(footprints);
		}
		// Example: replacing with an empty page leaves a size of 0, which hides the list and shows
		// the empty view.
		if (task.owner.activity.footprints.size() == 0) {
			task.owner.activity.noneFootprintView.setVisibility(View.VISIBLE);
			task.owner.activity.listView.setVisibility(View.GONE);
		}else {
			task.owner.activity.noneFootprintView.setVisibility(View.GONE);
			task.owner.activity.adapter.setZoneFootprintList(task.owner.activity.footprints);
			task.owner.activity.adapter.notifyDataSetChanged();
			task.owner.activity.updateFooter();
			task.owner.activity.listView.setVisibility(View.VISIBLE);
		}
		task.owner.activity.refreshing = false;
	}
}
