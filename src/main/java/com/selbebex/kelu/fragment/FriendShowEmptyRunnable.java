/*
 * Posted by FriendLoadCacheRunnable when the user has no friend ids; it hides the friend list and
 * the letter bar and shows the no-friend text.
 */
package com.selbebex.kelu.fragment;

import android.view.View;

class FriendShowEmptyRunnable implements Runnable {

    final FriendLoadCacheRunnable parent;

    FriendShowEmptyRunnable(final FriendLoadCacheRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.friendFragment.friendListView.setVisibility(View.GONE);
        parent.friendFragment.letterBar.setVisibility(View.GONE);
        parent.friendFragment.noFriendInfoTv.setVisibility(View.VISIBLE);
    }
}
