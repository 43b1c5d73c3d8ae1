/*
 * Posted when the login reply cannot be parsed as a JSON object, or when any step of handling it
 * throws; it only closes the loading dialog.
 */
package com.selbebex.kelu.activity;

class LoginParseFailDismissTask implements Runnable {

    final LoginResultParseTask parent;
    LoginParseFailDismissTask(LoginResultParseTask parent){
        this.parent = parent;
    }
    @Override
    public void run() {
        if (this.parent.parent.listener.startupActivity.loadingDialog != null) {
            this.parent.parent.listener.startupActivity.loadingDialog.dismiss();
        }

    }

}
