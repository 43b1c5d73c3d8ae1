/*
 * Posted by FriendLoadCacheRunnable when friend ids exist. It shows the list and the letter bar,
 * hides the no-friend text, and passes the fragment's section indexer and friend list to the
 * adapter.
 */
package com.selbebex.kelu.fragment;

import android.view.View;

class FriendShowListRunnable implements Runnable {

    final FriendLoadCacheRunnable parent;

    FriendShowListRunnable(final FriendLoadCacheRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.friendFragment.friendListView.setVisibility(View.VISIBLE);
        parent.friendFragment.noFriendInfoTv.setVisibility(View.GONE);
        parent.friendFragment.letterBar.setVisibility(View.VISIBLE);
        parent.friendFragment.friendAdapter
                .setKeluSectionIndexer(parent.friendFragment.sectionIndexer);
        parent.friendFragment.friendAdapter.setFriendList(parent.friendFragment.friendList);
        parent.friendFragment.friendAdapter.notifyDataSetChanged();
        // The adapter is also installed as the friend list's scroll listener, which replaces any
        // listener set earlier on that view.
        parent.friendFragment.friendListView.setOnScrollListener(parent.friendFragment.friendAdapter);
    }
}
