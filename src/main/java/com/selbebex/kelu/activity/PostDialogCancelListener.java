/*
 * On cancel of the posting dialog, dismisses it and re-enables rightImage, the same view the
 * submit runnables re-enable once a submit ends.
 */
package com.selbebex.kelu.activity;

import android.content.DialogInterface;

class PostDialogCancelListener implements DialogInterface.OnCancelListener {
    final FootprintImagePostActivity activity;

    PostDialogCancelListener(FootprintImagePostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        activity.rightImage.setEnabled(true);
    }
}
