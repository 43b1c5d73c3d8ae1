/*
 * Posted to the activity's handler after a failed check-out, this closes the loading dialog if it
 * is showing and shows the server's error text.
 */
package com.selbebex.kelu.activity;

class CheckOutErrorRunnable implements Runnable {
    final OrganizationCheckOutParser task;
    final String errorMessage;

    CheckOutErrorRunnable(OrganizationCheckOutParser task, String errorMessage) {
        this.task = task;
        this.errorMessage = errorMessage;
    }

    @Override
    public void run() {
        // The dialog may never have been created, so it is checked for null before isShowing.
        if (task.owner.activity.loadingDialog != null && task.owner.activity.loadingDialog.isShowing()) {
            task.owner.activity.loadingDialog.dismiss();
        }
        task.owner.activity.showMessageDialog(errorMessage);
    }
}
