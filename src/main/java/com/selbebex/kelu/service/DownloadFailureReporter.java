/*
 * Posts a failed-download progress message to the service's progressHandler, reporting both sizes
 * as totalSize with IS_SUCCEED false, so ProgressHandler passes it on to updateProgress.
 */
package com.selbebex.kelu.service;

import android.os.Bundle;
import android.os.Message;

class DownloadFailureReporter implements Runnable {
	final ApkDownloadFailedListener failedListener;
	final long totalSize;
	
	DownloadFailureReporter(ApkDownloadFailedListener failedListener, long totalSize) {
		this.failedListener = failedListener;
		this.totalSize = totalSize;
	}
	
	@Override
	public void run() {
		Bundle data = new Bundle();
		data.putLong("FINISHED_SIZE", totalSize);
		data.putLong("TOTAL_SIZE", totalSize);
		data.putBoolean("IS_SUCCEED", false);
		// The bundle keys must match the three keys that ProgressHandler checks, or the message is
		// ignored.
		Message msg = failedListener.service.progressHandler.obtainMessage();
		msg.setData(data);
		failedListener.service.progressHandler.sendMessage(msg);
	}
}
