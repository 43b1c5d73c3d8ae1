/*
 * Runnable that calls updateFriendState on the activity held by the given QueryUserVersionHandler,
 * posted once a version reply is saved.
 */
package com.selbebex.kelu.activity;

class RefreshPeerStatus implements Runnable {
    final QueryUserVersionHandler handler;

    RefreshPeerStatus(QueryUserVersionHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity.updateFriendState();
    }
}
