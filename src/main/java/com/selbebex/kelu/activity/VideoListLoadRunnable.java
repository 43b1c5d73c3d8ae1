/*
 * Fetches the local video list through VideoUtils.getVideoList and posts it in a
 * VideoListUpdateRunnable to the activity's handler, delayed by 200 milliseconds.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.bean.LocalMedia;
import com.selbebex.kelu.util.VideoUtils;

import java.util.ArrayList;

class VideoListLoadRunnable implements Runnable {
	final VideoListActivity activity;
	
	VideoListLoadRunnable(VideoListActivity activity) {
		this.activity = activity;
	}

	public void run() {
		ArrayList<LocalMedia> videos = VideoUtils.getVideoList(activity);
		activity.handler.postDelayed(new VideoListUpdateRunnable(this, videos),
				200);
	}

}
