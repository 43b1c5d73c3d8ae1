/*
 * Checks for a newer APK and chooses how to tell the user, leaving UpgradeService.latestVersion
 * set for ApkDownloadTask. Without network or version info it stops the service, showing a toast
 * only on a manual check. A newer version code sets the need-update flag and posts a dialog or
 * notification to the service handler. An equal or older one clears the flag and stops the
 * service.
 */
package com.selbebex.kelu.service;

import android.content.Intent;

import com.selbebex.kelu.R;

import java.util.Date;

class VersionCheckTask implements Runnable {
    final UpgradeService service;
    final boolean showDialogOnImportant;

    VersionCheckTask(UpgradeService service, boolean showDialogOnImportant) {
        this.service = service;
        this.showDialogOnImportant = showDialogOnImportant;
    }

    @Override
    public void run() {
        if (!this.service.application.isNetworkAvailable()) {
            if (this.service.manualCheck) {
                this.service.application.showToast(R.string.err_network_not_available, false);
            }
            this.service.stopSelf();
            return;
        }
        // The check.version.success broadcast is sent even when no version info comes back.
        this.service.latestVersion = this.service.versionManager.getLatestVersionInfo();
        Intent intent = new Intent();
        intent.setAction("com.selbebex.kelu.check.version.success");
        this.service.sendBroadcast(intent);
        if (null == this.service.latestVersion) {
            this.service.versionManager.saveVersionImportance(null);
            if (this.service.manualCheck) {
                this.service.application
                        .showToast(R.string.setting_is_latest_version, false);
            }
            this.service.stopSelf();
            return;
        }
        // The check date is saved only on runs where showDialogOnImportant is true.
        if (this.showDialogOnImportant) {
            this.service.versionManager.saveCheckDate(new Date());
        }
        boolean needUpdate = false;
        // Only version codes are compared: latest 12 against installed 11 needs an update, while
        // 11 against 11 does not and clears the saved importance.
        if (this.service.latestVersion.getVersionCode() > this.service.application.getApkVersionCode()) {
            needUpdate = true;
        } else {
            this.service.versionManager.saveVersionImportance(null);
        }
        if (needUpdate) {
            this.service.application.saveNeedUpdateState(true);
            // A manual check always shows the dialog whatever the importance. Otherwise fatal or
            // emergency forces the dialog, and important shows a notification only when
            // showDialogOnImportant is set. Any other value shows nothing but is still saved.
            if (this.service.manualCheck) {
                this.service.handler.post(new UpdateDialogTask(this));
            } else {
                final String importance = this.service.latestVersion.getImportance();
                this.service.versionManager.saveVersionImportance(importance);
                if ("fatal".equalsIgnoreCase(importance) || "emergency".equalsIgnoreCase(importance)) {
                    this.service.handler.post(new ForcedUpdateDialogTask(this));
                } else if ("important".equalsIgnoreCase(importance)) {
                    if (this.showDialogOnImportant) {
                        this.service.handler.post(new ImportantUpdateTask(this));
                    }
                }
            }
        } else {
            this.service.application.saveNeedUpdateState(false);
            if (this.service.manualCheck) {
                this.service.application
                        .showToast(R.string.setting_is_latest_version, false);
            }
            this.service.stopSelf();
        }
    }

}
