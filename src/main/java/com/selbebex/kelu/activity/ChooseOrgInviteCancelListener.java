/*
 * When the dialog it is attached to is cancelled, dismisses that dialog and cancels the HTTP
 * requests the invite-choosing activity has registered under itself as context.
 */
package com.selbebex.kelu.activity;

import android.content.DialogInterface;

class ChooseOrgInviteCancelListener implements DialogInterface.OnCancelListener {
    final ChooseOrganizationInviteActivity activity;
    ChooseOrgInviteCancelListener(ChooseOrganizationInviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        this.activity.httpClient.cancelRequests(this.activity, true);
    }
}
