/*
 * Closes the search screen's loading dialog, if there is one; SendMusicCallback posts it to the
 * handler on a successful reply, before parsing.
 */
package com.selbebex.kelu.activity;

class SendMusicFinishRunnable implements Runnable {

    final SendMusicCallback task;

    SendMusicFinishRunnable(SendMusicCallback task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.activity.loadingDialog != null) {
            task.activity.loadingDialog.dismiss();
        }
    }
}
