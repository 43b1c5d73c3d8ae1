/*
 * Attached to the QQ loading dialog in SwitchAccountClickListener. When the user cancels that
 * dialog, it dismisses it and cancels the HTTP requests held for the switch-account activity.
 */
package com.selbebex.kelu.activity;

import android.content.DialogInterface;

    class LoginRequestCancelListener implements DialogInterface.OnCancelListener {
        final SwitchAccountClickListener parent;
        LoginRequestCancelListener(SwitchAccountClickListener parent){
            this.parent = parent;
        }
        @Override
        public void onCancel(DialogInterface dialog) {
            dialog.dismiss();
            this.parent.activity.httpClient.cancelRequests(this.parent.activity, true);
        }
    }
