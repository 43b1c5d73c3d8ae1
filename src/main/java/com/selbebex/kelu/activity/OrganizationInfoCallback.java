/*
 * Receives the organization main-info response for OrganizationActivity. Success hands the body to
 * OrganizationInfoParseTask on the app thread pool, so parsing runs on a pool thread. Failure ends
 * the refresh here.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;

import org.apache.http.Header;

class OrganizationInfoCallback extends KeluResponseHandler {
    final OrganizationActivity activity;

    OrganizationInfoCallback(OrganizationActivity organizationActivity) {
        activity = organizationActivity;
    }

    @Override
    public void keluOnFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
        // Failure resets the same UI state as OrganizationRefreshDoneTask: it closes the loading
        // dialog, ends pull-to-refresh and clears requesting so a new refresh can start.
        if (this.activity.loadingDialog != null && this.activity.loadingDialog.isShowing()) {
            this.activity.loadingDialog.dismiss();
        }
        if (this.activity.refreshScrollView != null) {
            this.activity.refreshScrollView.onRefreshComplete();
        }
        synchronized (this.activity.requesting) {
            this.activity.requesting = false;
        }
    }

    @Override
    public void keluOnSuccess(int arg0, Header[] arg1, byte[] arg2) {
        MainApplication.getThreadPool().excute(new OrganizationInfoParseTask(this, arg2));
    }
}
