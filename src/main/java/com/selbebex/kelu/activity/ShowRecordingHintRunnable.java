/*
 * Replaces the loading layout with the recording layout unless voiceTooShort is set;
 * HideRecordingViewsRunnable clears that flag.
 */
package com.selbebex.kelu.activity;

import android.view.View;

class ShowRecordingHintRunnable implements Runnable {
	final IMConversationActivity activity;

	ShowRecordingHintRunnable(IMConversationActivity activity) {
		this.activity = activity;
	}

	public void run() {
		if (!activity.voiceTooShort) {
			activity.loadingLayout.setVisibility(View.GONE);
			activity.recordingLayout.setVisibility(View.VISIBLE);
		}
	}
}
