package com.selbebex.kelu.activity;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.R;
import com.selbebex.kelu.service.UpgradeService;
import com.selbebex.kelu.widget.CommonNoMsgLoadingDialog;

/**
 * Starts an update check: with network it shows a loading dialog and starts UpgradeService with
 * ACTION 1, otherwise it only shows a network-error toast.
 */
class CheckVersionClickListener implements View.OnClickListener {
    final IMConversationActivity activity;

    CheckVersionClickListener(IMConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.app.isNetworkAvailable()) {
            // The dialog is kept in the activity's stickerPanel field so ImMessageReceiver can
            // dismiss it on the check-version success broadcast; back can cancel it but a touch
            // outside cannot.
            activity.stickerPanel = CommonNoMsgLoadingDialog.createDialog(activity);
            activity.stickerPanel.setCancelable(true);
            activity.stickerPanel.setCanceledOnTouchOutside(false);
            activity.stickerPanel.show();

            Intent intent = new Intent();
            intent.putExtra("ACTION", 1);
            intent.setClass(activity, UpgradeService.class);
            activity.startService(intent);
        } else {
            activity.app.showToast(R.string.err_network_not_available, false);
        }
    }
}
