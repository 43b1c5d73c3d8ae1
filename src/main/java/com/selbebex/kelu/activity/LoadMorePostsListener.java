/*
 * When the last list item becomes visible, this requests the page after the last loaded post. It
 * skips the request if the end was reached, a load is running, the network is down or there is no
 * list.
 */
package com.selbebex.kelu.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class LoadMorePostsListener implements PullToRefreshBase.OnLastItemVisibleListener {
    final OrganizationHallActivity activity;

    LoadMorePostsListener(OrganizationHallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLastItemVisible() {
        if (!activity.endReached
                && !activity.loading
                && activity.app.isNetworkAvailable()
                && activity.posts != null) {
            int size = activity.posts.size();
            // An empty list requests nothing, so paging only starts after a first page has loaded.
            // Example: ids 30, 20, 10 call loadPostList(10).
            if (size > 0) {
                activity.loadPostList(activity.posts.get(size - 1).getId());
            }
        }
    }
}
