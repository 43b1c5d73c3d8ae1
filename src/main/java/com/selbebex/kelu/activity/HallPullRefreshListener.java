/*
 * Reacts to the pull-down gesture on the organization hall's post list by reloading the first page
 * through the activity. The activity's loading flag and the application's network check decide
 * whether a reload starts.
 */
package com.selbebex.kelu.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Handles the pull-down gesture on the post list.
 */
class HallPullRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final OrganizationHallActivity activity;

    HallPullRefreshListener(OrganizationHallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // While a load is running, or with no network, the spinner is stopped at once, so no
        // second request is sent.
        if (!activity.loading && activity.app.isNetworkAvailable()) {
            activity.refreshFirstPage();
        } else {
            activity.postListView.onRefreshComplete();
        }
    }
}
