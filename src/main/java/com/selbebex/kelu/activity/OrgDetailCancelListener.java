/*
 * Cancels the detail activity's outstanding HTTP requests when its dialog is cancelled, then
 * dismisses the dialog.
 */
package com.selbebex.kelu.activity;

import android.content.DialogInterface;

/**
 * 对话框取消时取消网络请求
 */
class OrgDetailCancelListener implements DialogInterface.OnCancelListener {
    final OrganizationDetailActivity activity;

    OrgDetailCancelListener(OrganizationDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // True lets requests already in flight be interrupted.
        activity.httpClient.cancelRequests(activity, true);
        dialog.dismiss();
    }
}
