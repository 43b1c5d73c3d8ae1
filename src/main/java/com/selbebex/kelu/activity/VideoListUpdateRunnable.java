/*
 * Applies a loaded video list on the UI thread. It dismisses the loading dialog, appends any
 * videos to the activity's videoItems and resets the adapter's list, even when no videos were
 * found.
 */
package com.selbebex.kelu.activity;

import java.util.ArrayList;

class VideoListUpdateRunnable implements Runnable {

	final VideoListLoadRunnable loadTask;

	final ArrayList videos;

	VideoListUpdateRunnable(VideoListLoadRunnable loadTask,
			ArrayList videos) {
		this.loadTask = loadTask;
		this.videos = videos;
	}

	public void run() {
		loadTask.activity.loadingDialog.dismiss();
		// A null or empty result leaves videoItems as it was; items are appended, so earlier
		// entries remain.
		if (videos != null && videos.size() > 0) {
			loadTask.activity.videoItems.addAll(videos);
		}
		loadTask.activity.adapter
				.setList(loadTask.activity.videoItems);
	}

}
