/*
 * Posted to the fragment's handler when parsing the footprint response throws; it calls
 * onRefreshDone and then updateFooterView on the friend fragment.
 */
package com.selbebex.kelu.fragment;

class FriendFootprintErrorRunnable implements Runnable {

    final FriendFootprintParseRunnable parent;

    FriendFootprintErrorRunnable(final FriendFootprintParseRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.parent.friendFragment.onRefreshDone();
        parent.parent.friendFragment.updateFooterView();
    }
}
