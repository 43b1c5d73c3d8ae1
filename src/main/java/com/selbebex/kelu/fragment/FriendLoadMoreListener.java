/*
 * Requests the next footprint page when the last list item becomes visible. This happens only when
 * the list view exists, hasMore is false and no load is in progress.
 */
package com.selbebex.kelu.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.selbebex.kelu.R;

class FriendLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {

    final FriendFragment friendFragment;

    FriendLoadMoreListener(final FriendFragment friendFragment) {
        this.friendFragment = friendFragment;
    }

    @Override
    public void onLastItemVisible() {
        if (friendFragment.footprintListView != null && !friendFragment.hasMore
                && !friendFragment.loadingMore) {
            // Offline, a toast is shown and onRefreshComplete resets the list. Online, the footer
            // view is added before loadFootprints(false) requests a non-refresh page.
            if (!friendFragment.app.isNetworkAvailable()) {
                friendFragment.app.showToast(R.string.str_network_error, false);
                friendFragment.footprintListView.onRefreshComplete();
            } else {
                friendFragment.footprintListView.addFooterView(friendFragment.footerView);
                friendFragment.loadFootprints(false);
            }
        }
    }
}
