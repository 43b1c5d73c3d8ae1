/*
 * On download success, sends a final progress message and then asks the service to install the
 * downloaded APK.
 */
package com.selbebex.kelu.service;

import android.os.Bundle;
import android.os.Message;

class DownloadSucceedMessageTask implements Runnable {
    final ApkDownloadSucceedListener listener;
    final long finishedSize;

    DownloadSucceedMessageTask(ApkDownloadSucceedListener listener, long finishedSize) {
        this.listener = listener;
        this.finishedSize = finishedSize;
    }

    @Override
    public void run() {
        final Bundle bundle = new Bundle();
        bundle.putLong("FINISHED_SIZE", finishedSize);
        // TOTAL_SIZE is set to finishedSize so the handler sees the download at 100 percent.
        bundle.putLong("TOTAL_SIZE", finishedSize);
        bundle.putBoolean("IS_SUCCEED", true);
        final Message message = this.listener.service.progressHandler
                .obtainMessage();
        message.setData(bundle);
        this.listener.service.progressHandler.sendMessage(message);

        // Runs as soon as the message is queued, without waiting for progressHandler to handle it.
        this.listener.service.installApk(this.listener.apkPath);
    }

}
