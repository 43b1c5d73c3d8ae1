/*
 * Listens for the "BROADCAST_VIDEO_UPLOAD_CANCEL" action and cancels whichever of the
 * UploadManager's image and video requests exist. It then clears footprintVideoPost, sets
 * videoUploadState to 0 and cancels notification 4. Other actions are ignored.
 */
package com.selbebex.kelu.service.footprint;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class UploadCancelReceiver extends BroadcastReceiver {
	
	final UploadManager uploader;
	
	UploadCancelReceiver(UploadManager uploader) {
		this.uploader = uploader;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("BROADCAST_VIDEO_UPLOAD_CANCEL".equals(action)) {
			if (uploader.imageUploadRequest != null) {
				uploader.imageUploadRequest.cancel(false);
			}
			if (uploader.videoUploadRequest != null) {
				uploader.videoUploadRequest.cancel(false);
			}
			uploader.footprintVideoPost = false;
			uploader.videoUploadState = 0;
			if (uploader.notificationManager != null) {
				uploader.notificationManager.cancel(4);
			}
		}
	}

}
