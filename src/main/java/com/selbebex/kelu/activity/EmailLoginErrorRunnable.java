/*
 * A Runnable in the email login chain that reaches LoginActivity through
 * parser.responseHandler.loginActivity. When loadingDialog is null it does nothing.
 */
package com.selbebex.kelu.activity;

/**
 * Runs on the UI thread when the server rejects the login; it only closes the dialog.
 */
class EmailLoginErrorRunnable implements Runnable {
    final LoginResponseParser parser;

    EmailLoginErrorRunnable(LoginResponseParser parser){
        this.parser = parser;
    }
    @Override
    public void run() {
        if (parser.responseHandler.loginActivity.loadingDialog != null) {
            parser.responseHandler.loginActivity.loadingDialog.dismiss();
        }
    }
}
