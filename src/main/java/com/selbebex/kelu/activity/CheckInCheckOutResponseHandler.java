/*
 * The HTTP callback for a check-in request started from OrganizationHallActivity. On failure it
 * only closes the activity's loading dialog. On success it passes itself and the raw body to a
 * CheckInResultParser that runs on the shared thread pool.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;

import org.apache.http.Header;

/**
 * Handles the check-in request for one organization id.
 */
class CheckInCheckOutResponseHandler extends KeluResponseHandler {
    final OrganizationHallActivity activity;
    /**
     * Kept on the handler with the activity. The parser gets this whole handler, so it can reach
     * both.
     */
    final long organizationId;

    CheckInCheckOutResponseHandler(OrganizationHallActivity activity, long organizationId) {
        this.activity = activity;
        this.organizationId = organizationId;
    }

    @Override
    public void keluOnFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
        // Failure only hides the loading dialog; no message is shown.
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
    }

    @Override
    public void keluOnSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
        // Parsing is handed to the thread pool to keep JSON work off the UI thread.
        CheckInResultParser parser = new CheckInResultParser(this, responseBytes);
        MainApplication.getThreadPool().excute(parser);
    }
}
