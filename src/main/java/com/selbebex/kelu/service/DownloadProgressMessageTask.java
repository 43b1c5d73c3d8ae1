/*
 * Carries one throttled progress update to service.progressHandler as a Message whose bundle holds
 * FINISHED_SIZE, TOTAL_SIZE and IS_SUCCEED.
 */
package com.selbebex.kelu.service;

import android.os.Bundle;
import android.os.Message;

class DownloadProgressMessageTask implements Runnable {
    final ApkDownloadProgressListener listener;
    final long finishedSize;
    final long totalSize;

    DownloadProgressMessageTask(ApkDownloadProgressListener listener, long finishedSize, long totalSize) {
        this.listener = listener;
        this.finishedSize = finishedSize;
        this.totalSize = totalSize;
    }

    @Override
    public void run() {
        final Bundle bundle = new Bundle();
        bundle.putLong("FINISHED_SIZE", finishedSize);
        bundle.putLong("TOTAL_SIZE", totalSize);
        // Always true here, since failures are reported through the separate
        // DownloadFailureReporter path.
        bundle.putBoolean("IS_SUCCEED", true);
        // obtainMessage returns a pooled Message already targeted at progressHandler.
        final Message message = this.listener.service.progressHandler
                .obtainMessage();
        message.setData(bundle);
        this.listener.service.progressHandler.sendMessage(message);
    }

}
