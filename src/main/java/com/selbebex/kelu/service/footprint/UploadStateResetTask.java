/*
 * Clears the UploadManager's video-post flag and upload state, cancels notification 4 and drops
 * the stored notification.
 */
package com.selbebex.kelu.service.footprint;

class UploadStateResetTask implements Runnable {
	
	final UploadManager uploader;
	
	UploadStateResetTask(UploadManager uploader) {
		this.uploader = uploader;
	}

	@Override
	public void run() {
		uploader.footprintVideoPost = false;
		uploader.videoUploadState = 0;
		uploader.notificationManager.cancel(4);
		uploader.notification = null;
	}

}
