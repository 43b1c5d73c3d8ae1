/*
 * Handles the first-page request. A failure resets the UI right away by closing the loading
 * dialog, ending the refresh and clearing loading, the same steps as FirstPageFinishRunnable. A
 * success hands the bytes to FirstPageParser on the application's thread pool, so parsing and
 * caching run off the callback.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;

import org.apache.http.Header;

class FirstPageResponseHandler extends KeluResponseHandler {
    final OrganizationHallActivity activity;

    FirstPageResponseHandler(OrganizationHallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void keluOnFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        if (activity.postListView != null) {
            activity.postListView.onRefreshComplete();
        }
        // Without this reset, a failed first load would leave loading set and block every later
        // page request.
        synchronized (activity.loading) {
            activity.loading = false;
        }
    }

    @Override
    public void keluOnSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
        FirstPageParser parser = new FirstPageParser(this, responseBytes);
        MainApplication.getThreadPool().excute(parser);
    }
}
