/*
 * Switches the camera on click; with a null recorder the click does nothing. It performs the same
 * action as ResumeCameraSwitchListener but holds the activity itself.
 */
package com.selbebex.kelu.activity;

import android.view.View;

class SwitchCameraClickListener implements View.OnClickListener {

	final VideoRecordActivity activity;

	SwitchCameraClickListener(VideoRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.recorder != null) {
			activity.recorder.switchCamera();
		}
	}
};
