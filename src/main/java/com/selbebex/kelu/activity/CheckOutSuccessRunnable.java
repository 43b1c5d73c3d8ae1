/*
 * Posted by OrganizationCheckOutParser after a successful check-out; it closes the loading dialog,
 * refreshes the title and broadcasts the check-out action.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;

class CheckOutSuccessRunnable implements Runnable {
    final OrganizationCheckOutParser task;

    CheckOutSuccessRunnable(OrganizationCheckOutParser task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.owner.activity.loadingDialog != null && task.owner.activity.loadingDialog.isShowing()) {
            task.owner.activity.loadingDialog.dismiss();
        }
        // By this point the parser has already set joined to false, so the title reflects the left
        // state.
        task.owner.activity.updateTitle();
        Intent intent = new Intent();
        // The broadcast carries no extras; receivers only learn that a check-out happened.
        intent.setAction("com.selbebex.kelu.check.out.organization.succeed");
        task.owner.activity.sendBroadcast(intent);
    }
}
