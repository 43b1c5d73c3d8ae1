/*
 * Cancelling the registration dialog closes it, when present, and cancels the activity's in-flight
 * HTTP requests, allowing running ones to be interrupted.
 */
package com.selbebex.kelu.activity;

import android.content.DialogInterface;

class RegisterCancelListener implements DialogInterface.OnCancelListener {

    final RegisterActivity activity;

    RegisterCancelListener(RegisterActivity activity) {
        this.activity = activity;
    }

    public void onCancel(DialogInterface dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
        activity.httpClient.cancelRequests(activity, true);
    }
}
