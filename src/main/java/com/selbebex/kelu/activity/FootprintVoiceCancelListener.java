/*
 * When the voice post's dialog is cancelled, this closes it and enables rightImageView again, so
 * the post control responds once more.
 */
package com.selbebex.kelu.activity;

import android.content.DialogInterface;

class FootprintVoiceCancelListener implements DialogInterface.OnCancelListener {

    final FootprintVoicePostActivity activity;

    FootprintVoiceCancelListener(FootprintVoicePostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        activity.rightImageView.setEnabled(true);
    }

}
