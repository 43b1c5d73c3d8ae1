/*
 * Runs after the album scan finishes: it hides the loading dialog, then refreshes the preview and
 * builds the directory popup from the activity's new album list.
 */
package com.selbebex.kelu.activity;

class AlbumLoadDoneTask implements Runnable {

	final LoadAlbumBucketsTask task;
	AlbumLoadDoneTask(LoadAlbumBucketsTask task) {
		this.task=task;
	}
	@Override
	public void run() {
		task.activity.loadingDialog.dismiss();
		task.activity.refreshPreview();
		task.activity.initDirPopup();
	}
	
}
