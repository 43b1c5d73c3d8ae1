/*
 * Cancels the create-organization activity's pending HTTP requests when its dialog is cancelled,
 * then dismisses the dialog.
 */
package com.selbebex.kelu.activity;

import android.content.DialogInterface;

class CreateOrgCancelListener implements DialogInterface.OnCancelListener {
    final OrganizationCreatedApplyActivity activity;

    CreateOrgCancelListener(OrganizationCreatedApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The true flag lets requests that are already running be interrupted.
        activity.httpClient.cancelRequests(activity, true);
        dialog.dismiss();
    }
}
