/*
 * When the user cancels the reset-password progress dialog, it closes the dialog and then cancels
 * this activity's pending HTTP requests, with true letting requests already running be
 * interrupted.
 */
package com.selbebex.kelu.activity;

import android.content.DialogInterface;

class ResetPasswordCancelListener implements DialogInterface.OnCancelListener {

    final ResetPasswordByMobileLastStepActivity activity;

    ResetPasswordCancelListener(ResetPasswordByMobileLastStepActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        activity.httpClient.cancelRequests(activity, true);
    }

}
