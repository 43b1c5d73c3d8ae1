/*
 * Reads the voice recorder's amplitude, hands it to the activity's volume-level update, then
 * schedules the activity's refreshRunnable on its handler 300 ms later.
 */
package com.selbebex.kelu.activity;

class AmplitudeUpdateRunnable implements Runnable {

	IMConversationActivity activity;

	AmplitudeUpdateRunnable(IMConversationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		double ratio = activity.voiceRecorder.getAmplitude();
		IMConversationActivity.callUpdateVolumeLevel(activity, ratio);
		activity.handler.postDelayed(activity.refreshRunnable, 300);
	}
}
