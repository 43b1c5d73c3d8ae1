/*
 * Dismisses a dialog when it is cancelled; the activity passed to the constructor is not kept.
 */
package com.selbebex.kelu.activity;

import android.content.DialogInterface;

class OrganizationDialogCancelListener implements DialogInterface.OnCancelListener {
    OrganizationDialogCancelListener(OrganizationActivity organizationActivity) {
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }
}
