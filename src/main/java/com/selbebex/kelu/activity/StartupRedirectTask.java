/*
 * Decides where the app goes after the startup screen. An auto-login state opens MainActivity
 * directly, a switch-account state opens SwitchAccountActivity, and otherwise the activity's own
 * goToLogin takes over. Both direct routes clear the top of the task and finish the startup
 * activity.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;

import com.selbebex.kelu.util.LoginUtils;
import com.igexin.sdk.PushManager;

class StartupRedirectTask implements Runnable {
    final StartupActivity activity;

    StartupRedirectTask(StartupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (LoginUtils.isAutoLogin(this.activity.app)) {
            // The push service is initialised only on the auto-login route.
            PushManager.getInstance().initialize(this.activity.getApplicationContext());
            Intent intent = new Intent();
            intent.setClass(this.activity, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.activity.startActivity(intent);
            this.activity.finish();
        } else {
            if (LoginUtils.isSwitchAccount(this.activity.app)) {
                Intent intent = new Intent();
                intent.setClass(this.activity, SwitchAccountActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.activity.startActivity(intent);
                this.activity.finish();
            } else {
                this.activity.goToLogin();
            }
        }
    }
}
