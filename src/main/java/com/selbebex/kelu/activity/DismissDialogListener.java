/*
 * Dialog button listener that closes its dialog whichever button was pressed.
 */
package com.selbebex.kelu.activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final OrganizationHallActivity activity;

    DismissDialogListener(OrganizationHallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
