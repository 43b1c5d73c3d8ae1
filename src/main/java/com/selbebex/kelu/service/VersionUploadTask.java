/*
 * Uploads the user's version info at background thread priority; ServiceEventReceiver posts it
 * three seconds after login succeeds.
 */
package com.selbebex.kelu.service;

class VersionUploadTask implements Runnable {
    final ServiceEventReceiver receiver;

    VersionUploadTask(ServiceEventReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        this.receiver.service.userManager.uploadUserVersion();
    }
}
