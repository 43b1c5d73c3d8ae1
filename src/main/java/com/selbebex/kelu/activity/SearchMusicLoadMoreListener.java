/*
 * Loads the next page of music search results when the list's last item becomes visible.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class SearchMusicLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {

    final SearchMusicActivity activity;

    SearchMusicLoadMoreListener(SearchMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLastItemVisible() {
        // Runs only while more data may exist, no page is loading and the network is up.
        if (!activity.noMoreData && !activity.loading
                && activity.app.isNetworkAvailable()) {
            // loading is set before the request so repeated last-item events don't fetch the same
            // page twice. page is bumped first, so from page 1 this asks for page 2.
            activity.loading = true;
            activity.page++;
            activity.footerLoadingView.setVisibility(View.VISIBLE);
            activity.footerEndText.setVisibility(View.GONE);
            activity.searchPage(activity.page, true);
        }
    }
}
