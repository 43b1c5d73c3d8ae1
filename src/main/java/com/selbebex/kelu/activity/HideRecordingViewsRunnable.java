/*
 * Hides the too-short and voice-tip views and clears voiceTooShort, which lets
 * ShowRecordingHintRunnable show the recording layout again.
 */
package com.selbebex.kelu.activity;

import android.view.View;

class HideRecordingViewsRunnable implements Runnable {
	final IMConversationActivity activity;

	HideRecordingViewsRunnable(IMConversationActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.tooShortLayout.setVisibility(View.GONE);
		activity.voiceTipLayout.setVisibility(View.GONE);
		activity.voiceTooShort = false;
	}
}
