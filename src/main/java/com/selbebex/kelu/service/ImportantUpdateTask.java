/*
 * Shows the update notification when VersionCheckTask finds an important update and
 * showDialogOnImportant is set.
 */
package com.selbebex.kelu.service;

class ImportantUpdateTask implements Runnable {
    final VersionCheckTask task;

    ImportantUpdateTask(VersionCheckTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.service.showUpdateNotification();
    }
}
