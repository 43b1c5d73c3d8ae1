/*
 * Updates VideoPreviewActivity's seek bar and duration label from the video's playback position.
 * Code 0 refreshes both and reschedules itself every 100 ms. Code 1 resets the seek bar to 0, and
 * other codes are ignored.
 */
package com.selbebex.kelu.activity;

import android.os.Handler;
import android.os.Message;

import com.selbebex.kelu.util.StringUtils;

/**
 * 视频播放进度处理器
 */
class VideoPreviewHandler extends Handler {

	final VideoPreviewActivity activity;

	VideoPreviewHandler(VideoPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (activity.seekBar != null && activity.videoView != null) {
				int position = activity.videoView.getCurrentPosition();
				activity.seekBar.setProgress(position);
				activity.durationView
						.setText(StringUtils.formatDuartion(position));
				// Rescheduling stops only when the seek bar or video view is null.
				sendEmptyMessageDelayed(0, 100);
			}
			break;
		case 1:
			if (activity.seekBar != null) {
				activity.seekBar.setProgress(0);
			}
			break;
		default:
			break;
		}

		super.handleMessage(msg);
	}

};
