/*
 * Posted to the UI handler after a failed mobile login, it dismisses the activity's loading dialog
 * if one exists, reaching the dialog through the task's owner.
 */
package com.selbebex.kelu.activity;

class LoginFailureRunnable implements Runnable {

    final LoginResponseTask task;

    LoginFailureRunnable(LoginResponseTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.owner.activity.loadingDialog != null) {
            task.owner.activity.loadingDialog.dismiss();
        }
    }

}
