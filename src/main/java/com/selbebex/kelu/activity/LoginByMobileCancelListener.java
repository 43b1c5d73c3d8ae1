/*
 * When the mobile login's loading dialog is cancelled, this dismisses the dialog if one is
 * present. It also cancels every pending HTTP request tied to the activity, interrupting requests
 * already running.
 */
package com.selbebex.kelu.activity;

import android.content.DialogInterface;

class LoginByMobileCancelListener implements DialogInterface.OnCancelListener {
    final LoginByMobileActivity loginByMobileActivity;

    LoginByMobileCancelListener(LoginByMobileActivity activity){
        this.loginByMobileActivity = activity;
    }
    @Override
    public void onCancel(DialogInterface dialog) {
        if (loginByMobileActivity.loadingDialog != null) {
            loginByMobileActivity.loadingDialog.dismiss();
        }
        loginByMobileActivity.httpClient.cancelRequests(loginByMobileActivity, true);
    }
}
