/*
 * When the vote post's dialog is cancelled, this closes it and enables bannerRightImage again, so
 * the banner control responds once more.
 */
package com.selbebex.kelu.activity;

import android.content.DialogInterface;

class VotePostCancelListener implements DialogInterface.OnCancelListener {

    final FootprintVotePostActivity activity;

    VotePostCancelListener(FootprintVotePostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        activity.bannerRightImage.setEnabled(true);
    }

}
