/*
 * Completes a mobile login once LoginResponseTask succeeds, reaching the activity through
 * task.owner. It closes any loading dialog, broadcasts the login action, starts MainActivity and
 * finishes the login screen, so Back cannot return to it.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;

/**
 * Runs on the UI thread after a successful login and replaces the login screen with MainActivity.
 */
class LoginByMobileSuccessRunnable implements Runnable {

    final LoginResponseTask task;

    LoginByMobileSuccessRunnable(LoginResponseTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // The dialog may never have been created, hence the null check before dismissing.
        if (task.owner.activity.loadingDialog != null) {
            task.owner.activity.loadingDialog.dismiss();
        }
        Intent intent = new Intent();
        // Other components learn of the login through this broadcast before the main screen
        // starts.
        intent.setAction("com.selbebex.kelu.login.succeed");
        task.owner.activity.sendBroadcast(intent);
        // 登录成功
        Intent i = new Intent();
        i.setClass(task.owner.activity, MainActivity.class);
        // CLEAR_TOP drops any screens above an existing MainActivity in the task.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        task.owner.activity.startActivity(i);
        task.owner.activity.finish();
    }
}
