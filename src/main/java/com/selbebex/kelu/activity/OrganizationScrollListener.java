/*
 * Requests the next organization page when the grid stops scrolling, unless the last page has been
 * reached or a load is already running.
 */
package com.selbebex.kelu.activity;

import android.view.View;
import android.widget.AbsListView;

class OrganizationScrollListener implements AbsListView.OnScrollListener {

	final LocalFootprintOrganizationActivity activity;

	OrganizationScrollListener(LocalFootprintOrganizationActivity localFootprintOrganizationActivity) {
		activity = localFootprintOrganizationActivity;
	}

	@Override
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (!activity.endReached && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !activity.loading) {
			// Without a network nothing happens, and the next idle scroll tries again. Passing
			// true to requestOrganizations asks for an appended page.
			if (activity.application.isNetworkAvailable()) {
				activity.footerLoadingView.setVisibility(View.VISIBLE);
				activity.footerEndText.setVisibility(View.GONE);
				activity.requestOrganizations(true);
			}
		}
	}

}
