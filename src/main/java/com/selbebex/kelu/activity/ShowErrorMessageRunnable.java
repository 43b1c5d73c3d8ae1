/*
 * Shows the server's errorMsg text as a toast on the UI thread, posted when the rank request
 * returns a false result.
 */
package com.selbebex.kelu.activity;

class ShowErrorMessageRunnable implements Runnable {
    final OrgDetailJsonParseTask parent;
    final String errorMessage;

    ShowErrorMessageRunnable(OrgDetailJsonParseTask parent, String errorMessage) {
        this.parent = parent;
        this.errorMessage = errorMessage;
    }

    @Override
    public void run() {
        parent.handler.activity.app.showToast(errorMessage, false);
    }
}
