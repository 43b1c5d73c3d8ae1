/*
 * Shows a CustomerToast built from a literal message string, packaged as a Runnable so it can be
 * posted to a handler.
 */
package com.selbebex.kelu.service;

import android.widget.Toast;

import com.selbebex.kelu.widget.CustomerToast;

class ToastStringTask implements Runnable {
    final MainApplication application;
    final String message;
    final boolean showLong;

    ToastStringTask(MainApplication application, String message, boolean showLong) {
        this.application = application;
        this.message = message;
        this.showLong = showLong;
    }

    @Override
    public void run() {
        // The duration argument is fixed at LENGTH_SHORT, and showLong goes to
        // CustomerToast.makeText as a separate argument.
        final Toast toast = CustomerToast.makeText(
                application, message, Toast.LENGTH_SHORT,
                showLong);
        toast.show();
    }
}
