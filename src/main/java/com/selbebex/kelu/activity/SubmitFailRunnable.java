/*
 * Resets the in-progress submit state: dismisses the loading dialog and re-enables rightImage,
 * both only when a dialog exists.
 */
package com.selbebex.kelu.activity;

class SubmitFailRunnable implements Runnable {
    final SubmitFootprintRunnable task;

    SubmitFailRunnable(SubmitFootprintRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.activity.loadingDialog != null) {
            task.activity.loadingDialog.dismiss();
            task.activity.rightImage.setEnabled(true);
        }
    }
}
