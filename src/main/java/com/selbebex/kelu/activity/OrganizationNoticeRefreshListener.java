/*
 * Handles pull-to-refresh on the notice list. With a network, it reloads from the first page by
 * calling loadNotices(0L, 0L) unless a load is already running. Without a network, it shows a
 * toast and ends the pull at once, because no response will arrive to end it.
 */
package com.selbebex.kelu.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.selbebex.kelu.R;

class OrganizationNoticeRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    
    final OrganizationNoticeActivity activity;
    
    OrganizationNoticeRefreshListener(OrganizationNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if(activity.app.isNetworkAvailable()) {
            if(!activity.isRefreshing) {
                activity.isRefreshing = true;
                activity.loadNotices(0L, 0L);
            }
        } else {
            activity.app.showToast(R.string.err_network_not_available, false);
            activity.listView.onRefreshComplete();
        }
    }
}
