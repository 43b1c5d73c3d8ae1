/*
 * Runs on the startup activity's handler after a successful login. It closes the loading dialog,
 * broadcasts the login-succeeded action to any registered receivers, then opens MainActivity and
 * finishes the startup activity.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;

class LoginSuccessNotifier implements Runnable {
    final LoginResultParseTask parent;
    LoginSuccessNotifier(LoginResultParseTask parent){
        this.parent = parent;
    }
    @Override
    public void run() {
        if (this.parent.parent.listener.startupActivity.loadingDialog != null) {
            this.parent.parent.listener.startupActivity.loadingDialog.dismiss();
        }
        Intent dataListIntent = new Intent();
        dataListIntent.setAction("com.selbebex.kelu.login.succeed");
        this.parent.parent.listener.startupActivity.sendBroadcast(dataListIntent);
        Intent mainIntent = new Intent();
        mainIntent.setClass(this.parent.parent.listener.startupActivity, MainActivity.class);
        // CLEAR_TOP removes any activities above an existing MainActivity instance in the task,
        // and the finish below drops the startup screen so Back cannot return to it.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.parent.parent.listener.startupActivity.startActivity(mainIntent);
        this.parent.parent.listener.startupActivity.finish();
    }
}
