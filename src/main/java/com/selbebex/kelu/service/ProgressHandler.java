/*
 * Receives download progress bundles posted from worker threads and calls
 * UpgradeService.updateProgress on the thread whose looper this handler was bound to. A message
 * missing any of FINISHED_SIZE, TOTAL_SIZE or IS_SUCCEED is dropped.
 */
package com.selbebex.kelu.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {
	final UpgradeService service;
	
	ProgressHandler(UpgradeService service) {
		this.service = service;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Bundle data = msg.getData();
		if (data.containsKey("FINISHED_SIZE") && data.containsKey("TOTAL_SIZE")
				&& data.containsKey("IS_SUCCEED")) {
			long finishedSize = data.getLong("FINISHED_SIZE");
			long totalSize = data.getLong("TOTAL_SIZE");
			boolean isSucceeded = data.getBoolean("IS_SUCCEED");
			service.updateProgress(finishedSize, totalSize, isSucceeded);
		}
	}
}
