/*
 * Posted to the UI handler when parsing a login reply throws. It only dismisses the login
 * activity's loading dialog, if one exists.
 */
package com.selbebex.kelu.activity;

class LoginExceptionRunnable implements Runnable{

    final LoginResponseParser parser;

    LoginExceptionRunnable(LoginResponseParser parser){

        this.parser = parser;
    }
    @Override
    public void run() {
        if (parser.responseHandler.loginActivity.loadingDialog != null) {
            parser.responseHandler.loginActivity.loadingDialog.dismiss();
        }
    }
}
