/*
 * Starts loading the next page of OrganizationCreatedActivity's list when scrolling stops at the
 * last row.
 */
package com.selbebex.kelu.activity;

import android.widget.AbsListView;

class CreatedScrollListener implements AbsListView.OnScrollListener {
    final OrganizationCreatedActivity activity;

    CreatedScrollListener(OrganizationCreatedActivity organizationCreatedActivity) {
        activity = organizationCreatedActivity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // State 0 is the idle scroll state; needReload false means the last isEnd was false, so
        // more pages remain.
        if (scrollState == 0 && view.getLastVisiblePosition() == view.getCount() - 1 && !this.activity.needReload) {
            if (!this.activity.loading && this.activity.mainApplication.isNetworkAvailable()) {
                // loading is set before the request, so later idle events are ignored until a
                // response task clears it.
                this.activity.loading = true;
                this.activity.listView.addFooterView(this.activity.headerView);
                this.activity.loadApplyList(true);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
