/*
 * The last step of the email login chain that begins in EmailLoginResponseHandler. It reaches
 * LoginActivity through parser.responseHandler.loginActivity for the dialog, the broadcast context
 * and the navigation.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;

/**
 * Runs on the UI thread after login: closes the dialog, broadcasts success, then opens
 * MainActivity and finishes the login screen.
 */
class EmailLoginSuccessRunnable implements Runnable {

    final LoginResponseParser parser;

    EmailLoginSuccessRunnable(LoginResponseParser parser){
        this.parser = parser;
    }
    @Override
    public void run() {
        if (parser.responseHandler.loginActivity.loadingDialog != null) {
            parser.responseHandler.loginActivity.loadingDialog.dismiss();
        }
        Intent loginSucceedBroadcastIntent = new Intent();
        loginSucceedBroadcastIntent
                .setAction("com.selbebex.kelu.login.succeed");
        // The broadcast goes out before MainActivity starts, so receivers hear of the login while
        // the login screen is still on top.
        parser.responseHandler.loginActivity.sendBroadcast(loginSucceedBroadcastIntent);
        Intent intent = new Intent();
        intent.setClass(parser.responseHandler.loginActivity, MainActivity.class);
        // CLEAR_TOP removes activities above an existing MainActivity instead of stacking a new
        // one on them.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        parser.responseHandler.loginActivity.startActivity(intent);
        // Calling finish after startActivity removes the login screen, so Back from MainActivity
        // does not return to it.
        parser.responseHandler.loginActivity.finish();
    }
}
