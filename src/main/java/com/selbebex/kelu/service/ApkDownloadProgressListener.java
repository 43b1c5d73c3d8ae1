/*
 * Throttles download progress callbacks and forwards only the ones that pass the check to the
 * service's handler as a DownloadProgressMessageTask.
 */
package com.selbebex.kelu.service;

import com.selbebex.kelu.util.HttpBreakpointDownloader;

class ApkDownloadProgressListener implements HttpBreakpointDownloader.DownloadProgressListener {
    final UpgradeService service;

    ApkDownloadProgressListener(UpgradeService service) {
        this.service = service;
    }

    @Override
    public void onDownloading(long finishedSize, long totalSize) {
        // Zero or negative sizes are skipped, which also keeps the fractions below defined.
        if (totalSize > 0 && finishedSize > 0) {
            // The step is measured from service.downloadedSize: with 20 of 100 stored, a callback
            // at 25 gives 0.05 and is skipped, one at 35 gives 0.15 and is posted, and reaching
            // totalSize always posts.
            final float lastFraction = (float) this.service.downloadedSize
                    / totalSize;
            final float currentFraction = (float) finishedSize / totalSize;
            // 下载完成或进度增加至少10%时才更新
            if (finishedSize >= totalSize
                    || !(currentFraction - lastFraction < 0.1F)) {
                this.service.handler
                        .post(new DownloadProgressMessageTask(this, finishedSize, totalSize));
            }
        }
    }

}
