/*
 * Turns presses on the record button into a recording session for VideoRecordActivity. A press
 * starts recording and disables camera switching. Moving the finger switches between the cancel
 * tip and a second tip, based on how its Y position compares with the button's top. Release either
 * encodes a recording of at least 3000 ms or stops it without encoding, then restores the switch
 * listener and resets the progress views.
 */
package com.selbebex.kelu.activity;

import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;

import com.selbebex.kelu.R;
import com.selbebex.kelu.service.MainApplication;

/**
 * 手指划动监听器
 */
class RecordTouchListener implements View.OnTouchListener {

	final VideoRecordActivity activity;

	RecordTouchListener(VideoRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Both storage checks run on every event; returning false from the down event means the
		// rest of that gesture is not delivered here.
		if (!Environment.getExternalStorageDirectory().exists()) {
			activity.application.showToast("No SDCard", false);
			return false;
		}

		if (!MainApplication.isAvailableSpace()) {
			String st1 = activity.application.getString(
					R.string.record_check_available_faild, 50);
			activity.application.showToast(st1, false);
			return false;
		}

		int action = event.getActionMasked();
		int imageViewTop = activity.recordButton.getTop();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			activity.tipText.setVisibility(View.VISIBLE);
			activity.tipText.setText(R.string.video_record_tip1);
			activity.cameraSwitchView
					.setImageResource(R.drawable.camera_switch_disable_img);
			activity.cameraSwitchView.setOnClickListener(null);
			// HideTipRunnable hides the tip 200 ms after the press.
			activity.handler.postDelayed(new HideTipRunnable(this), 200);
			activity.startRecording();
			break;
		case MotionEvent.ACTION_UP:
			if (activity.mediaObject != null) {
				int duration = activity.mediaObject.getDuration();
				// Under 3000 ms the recording is stopped with a too-short toast: 2500 ms stops it,
				// while 3200 ms goes on to the position check.
				if (duration >= 3000) {
					// Y is relative to the touched view. With imageViewTop 300, a release at Y
					// -250 stops and encodes, while one at Y -350 calls stopRecording(true)
					// without encoding.
					if (event.getY() > -imageViewTop) {
						if (activity.recording) {
							activity.stopRecording(false);
							activity.startEncoding();
						}
					} else {
						activity.stopRecording(true);
					}
				} else {
					activity.stopRecording(true);
					activity.application.showToast(
							R.string.video_record_too_short_str, false);
				}
			}
			activity.cameraSwitchView
					.setImageResource(R.drawable.camera_switch_img);
			activity.cameraSwitchView
					.setOnClickListener(new ResumeCameraSwitchListener(this));
			activity.progressBar.setProgress(0);
			activity.progressBar.setVisibility(View.GONE);
			activity.updateProgressMargin(0);
			activity.durationView.setVisibility(View.GONE);
			activity.tipCancelView.setVisibility(View.GONE);
			activity.tipText.setVisibility(View.GONE);
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getY() > -imageViewTop) {
				// Once ShowCancelTipRunnable has cleared touchEnabled, or the tip is already
				// hidden, the cancel tip shows at once; otherwise it shows after 200 ms.
				if (!activity.touchEnabled
						|| activity.tipText.getVisibility() != View.VISIBLE) {
					activity.tipCancelView.setVisibility(View.VISIBLE);
					activity.tipText.setVisibility(View.GONE);
				} else {
					activity.handler.postDelayed(new ShowCancelTipRunnable(
							this), 200);
				}
			} else {
				activity.tipCancelView.setVisibility(View.GONE);
				activity.tipText.setText(R.string.video_record_tip3);
				activity.tipText.setVisibility(View.VISIBLE);
			}
			break;
		}
		// Returning true consumes the event, so the view keeps receiving the later events of this
		// gesture.
		return true;
	}
};
