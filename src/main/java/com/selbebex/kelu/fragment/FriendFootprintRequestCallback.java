/*
 * Response handler for one friend-footprint request, carrying the fragment and whether the request
 * is a refresh or a further page. On success, parsing is queued on the application thread pool
 * through FriendFootprintParseRunnable. On failure, the refresh is ended and the footer is updated
 * directly in the callback.
 */
package com.selbebex.kelu.fragment;

import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;

import org.apache.http.Header;

class FriendFootprintRequestCallback extends KeluResponseHandler {

    final FriendFragment friendFragment;
    /**
     * True for a refresh: the parse step then caches the response, and the update step replaces
     * the list instead of appending to it.
     */
    final boolean isRefresh;

    FriendFootprintRequestCallback(
            final FriendFragment friendFragment,
            final boolean isRefresh) {
        this.friendFragment = friendFragment;
        this.isRefresh = isRefresh;
    }

    @Override
    public void keluOnSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        MainApplication.getThreadPool().excute(new FriendFootprintParseRunnable(this, responseBody));
    }

    @Override
    public void keluOnFailure(int statusCode, Header[] headers, byte[] errorResponse,
            Throwable e) {
        friendFragment.onRefreshDone();
        friendFragment.updateFooterView();
    }
}
