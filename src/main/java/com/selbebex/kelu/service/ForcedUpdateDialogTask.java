/*
 * Shows the new-version dialog when VersionCheckTask finds a fatal or emergency update.
 */
package com.selbebex.kelu.service;

class ForcedUpdateDialogTask implements Runnable {
    final VersionCheckTask task;

    ForcedUpdateDialogTask(VersionCheckTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.service.showNewVersionDialog();
    }
}
