/*
 * Pull-to-refresh listener for the footprint list; every pull calls the fragment's
 * refreshFootprints, which decides how the first page is reloaded.
 */
package com.selbebex.kelu.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class FriendRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final FriendFragment friendFragment;

    FriendRefreshListener(final FriendFragment friendFragment) {
        this.friendFragment = friendFragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        friendFragment.refreshFootprints();
    }
}
