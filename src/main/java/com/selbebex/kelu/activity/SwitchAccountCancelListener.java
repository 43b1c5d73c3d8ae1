/*
 * When the switch-account loading dialog is cancelled, closes the activity's loadingDialog field
 * rather than the dialog passed in. It then cancels the HTTP requests the client holds for that
 * activity.
 */
package com.selbebex.kelu.activity;

import android.content.DialogInterface;

class SwitchAccountCancelListener implements DialogInterface.OnCancelListener {
    final SwitchAccountActivity activity;
    SwitchAccountCancelListener(SwitchAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (this.activity.loadingDialog != null) {
            this.activity.loadingDialog.dismiss();
        }
        this.activity.httpClient.cancelRequests(this.activity, true);
    }
}
