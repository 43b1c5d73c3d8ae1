/*
 * Posted by PushHistoryParseTask to merge the parsed zones into the activity's list, rebind the
 * adapter and clear the loading flag.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import java.util.ArrayList;

class PushHistoryUpdateTask implements Runnable {

	final PushHistoryParseTask parent;

	final ArrayList zones;

	PushHistoryUpdateTask(PushHistoryParseTask parent, ArrayList zones) {
		this.parent = parent;
		this.zones = zones;
	}

	@Override
	public void run() {
		parent.callback.activity.loadingBar.setVisibility(View.GONE);
		parent.callback.activity.pullListView.onRefreshComplete();
		parent.callback.activity.postHideFooter();

		// A load-more appends any zones, but a refresh replaces the list only when zones came
		// back. Example: with 20 shown, a refresh that returns 0 zones leaves the 20 in place, and
		// one that returns 5 leaves just those 5.
		if (!parent.callback.refresh) {
			if (zones != null && zones.size() > 0) {
				parent.callback.activity.zoneList.addAll(zones);
			}

		} else {
			if (zones != null && zones.size() > 0) {
				parent.callback.activity.zoneList.clear();
				parent.callback.activity.zoneList.addAll(zones);
			}
		}

		parent.callback.activity.adapter.setDriftingZoneList(parent.callback.activity.zoneList);
		parent.callback.activity.adapter.notifyDataSetChanged();
		// The loading flag is cleared last, under the lock, after the adapter has been updated.
		parent.callback.activity.lock.lock();
		parent.callback.activity.loading = false;
		parent.callback.activity.lock.unlock();
	}
}
