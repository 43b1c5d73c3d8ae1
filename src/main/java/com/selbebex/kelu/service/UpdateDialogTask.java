/*
 * Shows the new-version dialog after a manual check finds a newer version.
 */
package com.selbebex.kelu.service;

class UpdateDialogTask implements Runnable {
    final VersionCheckTask task;

    UpdateDialogTask(VersionCheckTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.service.showNewVersionDialog();
    }
}
