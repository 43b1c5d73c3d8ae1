/*
 * Handles the next-page request. A failure resets the list UI right away by ending the refresh,
 * updating the footer and clearing loading. A success hands the bytes to PostListParser on the
 * application's thread pool.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;

import org.apache.http.Header;

class PostListResponseHandler extends KeluResponseHandler {
    final OrganizationHallActivity activity;

    PostListResponseHandler(OrganizationHallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void keluOnFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
        if (activity.postListView != null) {
            activity.postListView.onRefreshComplete();
        }
        activity.updateFooter();
        // Without this reset, LoadMorePostsListener would never request another page after a
        // failed request.
        synchronized (activity.loading) {
            activity.loading = false;
        }
    }

    @Override
    public void keluOnSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
        PostListParser parser = new PostListParser(this, responseBytes);
        MainApplication.getThreadPool().excute(parser);
    }
}
