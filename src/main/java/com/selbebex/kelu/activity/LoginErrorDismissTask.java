/*
 * Posted through the activity's handler when the login reply's status is not 200; it only closes
 * the loading dialog and shows no message.
 */
package com.selbebex.kelu.activity;

    class LoginErrorDismissTask implements Runnable {
        final LoginResultParseTask parent;
        LoginErrorDismissTask(LoginResultParseTask parent){
            this.parent = parent;
        }
        @Override
        public void run() {
            if (this.parent.parent.listener.startupActivity.loadingDialog != null) {
                this.parent.parent.listener.startupActivity.loadingDialog.dismiss();
            }
        }
    }
