/*
 * Reports a finished download to UpgradeService by posting a DownloadSucceedMessageTask on the
 * service's handler, carrying the APK path so that task can install the file.
 */
package com.selbebex.kelu.service;

import com.selbebex.kelu.util.HttpBreakpointDownloader;

class ApkDownloadSucceedListener implements HttpBreakpointDownloader.DownloadSucceedListener {
    final UpgradeService service;
    /**
     * Path of the downloaded file, later handed to installApk.
     */
    final String apkPath;

    ApkDownloadSucceedListener(UpgradeService service, String apkPath) {
        this.service = service;
        this.apkPath = apkPath;
    }

    @Override
    public void onDownloadSucceed(long finishedSize) {
        this.service.handler.post(new DownloadSucceedMessageTask(this, finishedSize));
    }
}
