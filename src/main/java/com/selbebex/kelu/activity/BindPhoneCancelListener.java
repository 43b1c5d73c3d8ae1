/*
 * When the dialog is cancelled, this listener cancels the requests that the bind-phone activity's
 * HTTP client holds for that activity, passing true.
 */
package com.selbebex.kelu.activity;

import android.content.DialogInterface;

class BindPhoneCancelListener implements DialogInterface.OnCancelListener {
    final BindPhoneActivity activity;

    BindPhoneCancelListener(BindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.httpClient.cancelRequests(activity, true);
    }
}
