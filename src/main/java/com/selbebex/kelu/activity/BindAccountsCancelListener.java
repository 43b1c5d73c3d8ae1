/*
 * When the dialog is cancelled, asks the activity's HTTP client to cancel the requests started for
 * that activity, passing true as its flag.
 */
package com.selbebex.kelu.activity;

import android.content.DialogInterface;

class BindAccountsCancelListener implements DialogInterface.OnCancelListener {
    final BindOtherAccountsActivity activity;

    BindAccountsCancelListener(BindOtherAccountsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.httpClient.cancelRequests(activity, true);
    }
}
