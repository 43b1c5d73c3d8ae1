/*
 * Starts the APK download for service.latestVersion. It clears the stored importance and the
 * need-update flag, then builds the target path. After that it either shows the notification and
 * starts downloading, or toasts that the network is unavailable.
 */
package com.selbebex.kelu.service;

import android.os.Environment;

import com.selbebex.kelu.R;

import java.io.File;

class ApkDownloadTask implements Runnable {
    final UpgradeService service;

    ApkDownloadTask(UpgradeService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (null != this.service.latestVersion) {
            this.service.versionManager.saveVersionImportance(null);
            this.service.application.saveNeedUpdateState(false);
            // The file goes into a kelu folder on external storage and is named after the last
            // path segment of the file URL, so a URL ending in /pkg/app.apk gives kelu/app.apk.
            this.service.apkFilePath = Environment
                    .getExternalStorageDirectory().getPath()
                    + File.separator
                    + "kelu"
                    + File.separator
                    + new File(this.service.latestVersion.getFileUrl()).getName();
            final boolean isAvailable = this.service.application
                    .isNetworkAvailable();
            if (isAvailable) {
                this.service.showDownloadNotification();
                this.service.startDownload(this.service.apkFilePath);
            } else {
                this.service.application.showToast(R.string.err_network_not_available, false);
            }
        }
    }
}
