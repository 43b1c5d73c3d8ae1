/*
 * When the last organization row becomes visible, shows the footer and requests the next page,
 * unless loadingFlag or loadLock is set; in that case the event is dropped.
 */
package com.selbebex.kelu.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class OrganizationLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {

	HomePageOrganizationActivity activity;

	OrganizationLoadMoreListener(HomePageOrganizationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLastItemVisible() {
		if (activity.loadingFlag || activity.loadLock) {
		} else {
			activity.showFooter();
			activity.loadOrganizations(true, false);
		}
	}
}
