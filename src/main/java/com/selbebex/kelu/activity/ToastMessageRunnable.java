/*
 * Shows a given message string as a toast, through the application object reached from the wrapped
 * task's callback activity.
 */
package com.selbebex.kelu.activity;

class ToastMessageRunnable implements Runnable {
    final OrganizationMembershipParseTask wrapper;
    final String message;

    ToastMessageRunnable(OrganizationMembershipParseTask wrapper, String s) {
        this.wrapper = wrapper;
        this.message = s;
    }

    @Override
    public void run() {
        this.wrapper.callback.activity.app.showToast(this.message, false);
    }
}
