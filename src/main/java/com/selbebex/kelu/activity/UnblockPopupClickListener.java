/*
 * Handles the two choices in the unblock popup. After closing activity.reportDialog, it either
 * calls unblockUser and shows the loading dialog, or opens the add-friend dialog with true.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.R;

class UnblockPopupClickListener implements View.OnClickListener {
    final HomePageActivity activity;

    @Override
    public void onClick(View v) {
        if (activity.reportDialog != null) {
            activity.reportDialog.dismiss();
        }
        switch (v.getId()) {
            case R.id.unblock_addfriend_popupwindow_unblock_tv: {
                // activity.loadingDialog is the dialog that UnblockUserResponseHandler dismisses
                // on a reply or a failure.
                activity.unblockUser();
                if (activity.loadingDialog != null) {
                    activity.loadingDialog.show();
                }
            }
            break;

            case R.id.unblock_addfriend_popupwindow_unblock_addfriend_tv: {
                activity.openAddFriendDialog(true);
            }
            break;

            default:
                break;
        }
    }

    UnblockPopupClickListener(HomePageActivity homePageActivity) {
        activity = homePageActivity;
    }
}
