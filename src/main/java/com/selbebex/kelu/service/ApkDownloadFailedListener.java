/*
 * Relays a download failure from the downloader to UpgradeService by posting a
 * DownloadFailureReporter on the service's handler.
 */
package com.selbebex.kelu.service;

import com.selbebex.kelu.util.HttpBreakpointDownloader;

class ApkDownloadFailedListener implements HttpBreakpointDownloader.DownloadFailedListener {
    final UpgradeService service;

    ApkDownloadFailedListener(UpgradeService service) {
        this.service = service;
    }

    @Override
    public void onDownloadFailed(long finishedSize, long totalSize) {
        // Only totalSize is passed on; finishedSize is dropped here.
        this.service.handler.post(new DownloadFailureReporter(this, totalSize));
    }
}
