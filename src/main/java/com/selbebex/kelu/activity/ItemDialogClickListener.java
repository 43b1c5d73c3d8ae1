/*
 * A click on one permission-dialog entry passes that entry's fixed position to
 * sendPermissionUpdate, then dismisses activity.permissionDialog.
 */
package com.selbebex.kelu.activity;

import android.view.View;

class ItemDialogClickListener implements View.OnClickListener {
    final HomePageActivity activity;
    final int position;

    @Override
    public void onClick(View v) {
        activity.sendPermissionUpdate(position);
        activity.permissionDialog.dismiss();
    }

    ItemDialogClickListener(HomePageActivity homePageActivity, int i) {
        activity = homePageActivity;
        position = i;
    }
}
