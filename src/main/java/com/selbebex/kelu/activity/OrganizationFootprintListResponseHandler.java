/*
 * Receives the result of one page's footprint list request for the dynamic activity. Success hands
 * the raw bytes to OrganizationFootprintListParser on the application thread pool; failure
 * restores the activity's loading UI directly.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;

import org.apache.http.Header;

class OrganizationFootprintListResponseHandler extends KeluResponseHandler {
    final OrganizationDynamicActivity activity;
    final long pageIndex;

    OrganizationFootprintListResponseHandler(OrganizationDynamicActivity activity, long pageIndex) {
        this.activity = activity;
        this.pageIndex = pageIndex;
    }

    @Override
    public void keluOnFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
        // The dialog is checked for null and for isShowing and the list for null, so a missing or
        // already hidden dialog is skipped.
        if (this.activity.loadingDialog != null && this.activity.loadingDialog.isShowing()) {
            this.activity.loadingDialog.dismiss();
        }
        if (this.activity.listView != null) {
            this.activity.listView.onRefreshComplete();
        }
        // On failure the footer is updated and isPaused cleared regardless of which page was
        // requested.
        this.activity.updateFooter();
        this.activity.isPaused = false;
    }

    @Override
    public void keluOnSuccess(int statusCode, Header[] headers, byte[] binaryData) {
        OrganizationFootprintListParser parser = new OrganizationFootprintListParser(this, binaryData);
        MainApplication.getThreadPool().excute(parser);
    }
}
