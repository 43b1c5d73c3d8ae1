/*
 * Handles pull-to-refresh on OrganizationActivity's scroll view by calling requestInfo, unless a
 * request is already running or there is no network.
 */
package com.selbebex.kelu.activity;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class OrganizationScrollRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {
    final OrganizationActivity activity;

    OrganizationScrollRefreshListener(OrganizationActivity organizationActivity) {
        activity = organizationActivity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Either case ends the refresh animation at once, because no response will arrive to end
        // it.
        if (this.activity.requesting || !this.activity.mainApplication.isNetworkAvailable()) {
            this.activity.refreshScrollView.onRefreshComplete();
        } else {
            this.activity.requestInfo();
        }
    }
}
