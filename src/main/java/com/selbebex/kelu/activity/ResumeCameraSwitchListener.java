/*
 * Re-enables camera switching after a release: RecordTouchListener sets it as the click listener
 * on ACTION_UP, undoing the null listener set on ACTION_DOWN.
 */
package com.selbebex.kelu.activity;

import android.view.View;

/**
 * 切换摄像头按钮点击
 */
class ResumeCameraSwitchListener implements View.OnClickListener {

	final RecordTouchListener listener;

	ResumeCameraSwitchListener(RecordTouchListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (listener.activity.recorder != null) {
			listener.activity.recorder.switchCamera();
		}
	}
}
