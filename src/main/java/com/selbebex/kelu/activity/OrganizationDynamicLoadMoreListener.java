/*
 * Responds to the last list row becoming visible by asking OrganizationDynamicActivity for the
 * page after the last footprint's root message id.
 */
package com.selbebex.kelu.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Loads the next page from the last footprint's root message ID, guarded by isPaused.
 */
class OrganizationDynamicLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener{

	final OrganizationDynamicActivity activity;
	
	OrganizationDynamicLoadMoreListener(OrganizationDynamicActivity activity){
		this.activity=activity;
	}
	
	public void onLastItemVisible() {
		if (!activity.hasMore && !activity.isPaused) {
			// isPaused is set before the request, so further callbacks return early until
			// something clears it.
			activity.isPaused = true;
			int size = activity.footprintList.size();
			// With an empty list no request is made, yet isPaused stays true.
			if (size > 0)
				activity.loadFootprints(activity.footprintList
						.get(size - 1).getRootMsgID());
		}
	}

}
