/*
 * Shows a CustomerToast built from a string resource ID, packaged as a Runnable so it can be
 * posted to a handler.
 */
package com.selbebex.kelu.service;

import android.widget.Toast;

import com.selbebex.kelu.widget.CustomerToast;

class ToastResIdTask implements Runnable {
    final MainApplication application;
    final int messageResId; // 资源ID
    final boolean showLong;

    ToastResIdTask(MainApplication application, int messageResId, boolean showLong) {
        this.application = application;
        this.messageResId = messageResId;
        this.showLong = showLong;
    }

    @Override
    public void run() {
        // The duration argument is fixed at LENGTH_SHORT, and showLong goes to
        // CustomerToast.makeText as a separate argument.
        final Toast toast = CustomerToast.makeText(
                application, messageResId, Toast.LENGTH_SHORT,
                showLong);
        toast.show();
    }
}
