/*
 * Receives the user search HTTP reply. On failure it clears loading and removes the footer
 * directly, toasting only on a 408 timeout. On success it hands the status and body to
 * SearchUserParseTask on the shared thread pool, so parsing and storage run off this callback.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.R;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;

import org.apache.http.Header;

class SearchUserResultCallback extends KeluResponseHandler {

    /**
     * Kept as the route to the activity, both here and in SearchUserParseTask.
     */
    final SearchUserLoadMoreListener loadMoreListener;

    SearchUserResultCallback(SearchUserLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public void keluOnFailure(int statusCode, Header[] headers,
            byte[] responseBody, Throwable error) {
        loadMoreListener.activity.loading = false;
        loadMoreListener.activity.listView.removeFooterView(loadMoreListener.activity.footerView);
        // Only a timeout gets a toast; other failure statuses reset the list quietly.
        if (statusCode == 408) {
            loadMoreListener.activity.app.showToast(R.string.err_time_out, false);
        }
    }

    @Override
    public void keluOnSuccess(int statusCode, Header[] headers,
            byte[] responseBody) {
        MainApplication.getThreadPool().excute(
                new SearchUserParseTask(SearchUserResultCallback.this,
                        statusCode, responseBody));
    }
}
