/*
 * Drives VideoRecordActivity's recording progress bar and duration label by message code. Code 0
 * polls the media duration every 100 ms while recording. Code 1 fills the bar to the 12000 ms cap
 * and, if still recording, stops and starts encoding. Any other code hides and resets both views.
 */
package com.selbebex.kelu.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 视频录制进度处理器
 */
class RecordProgressHandler extends Handler {

	final VideoRecordActivity activity;

	RecordProgressHandler(VideoRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (activity.recording) {
				int duration = 0;
				// When the recorder is null or the activity is finishing, duration stays 0, so
				// polling goes on for as long as recording is true.
				if (activity.recorder != null && !activity.isFinishing()) {
					duration = activity.mediaObject.getDuration();
					// Milliseconds are shown as seconds with one decimal: 4300 becomes "4.3秒".
					String text = String.format("%.1f秒",
							duration / 1000.0F);
					activity.progressBar.setProgress(duration);
					activity.progressBar.setVisibility(View.VISIBLE);
					activity.updateProgressMargin(duration);
					activity.durationView.setText(text);
					activity.durationView.setVisibility(View.VISIBLE);
				}
				// Polling stops once duration reaches 11900, one tick below the cap: 11850
				// schedules another tick, 11950 does not.
				if (duration < 11900) {
					sendEmptyMessageDelayed(0, 100);
				}
			}
			break;
		case 1:
			activity.progressBar.setProgress(12000);
			activity.progressBar.setVisibility(View.VISIBLE);
			activity.updateProgressMargin(12000);
			activity.durationView.setText(String.format("%.1f秒", 12.0F));
			activity.durationView.setVisibility(View.VISIBLE);
			if (activity.recording) {
				activity.stopRecording(false);
				activity.startEncoding();
			}
			break;
		default:
			activity.progressBar.setProgress(0);
			activity.progressBar.setVisibility(View.GONE);
			activity.updateProgressMargin(0);
			activity.durationView.setVisibility(View.GONE);
			break;
		}
	}

};
