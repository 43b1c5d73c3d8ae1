/*
 * Posted when the footprint response's result flag is false; like the error path, it calls
 * onRefreshDone and then updateFooterView on the friend fragment.
 */
package com.selbebex.kelu.fragment;

class FriendFootprintFailRunnable implements Runnable {

    final FriendFootprintParseRunnable parent;

    FriendFootprintFailRunnable(final FriendFootprintParseRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.parent.friendFragment.onRefreshDone();
        parent.parent.friendFragment.updateFooterView();
    }
}
