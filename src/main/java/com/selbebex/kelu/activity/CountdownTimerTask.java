/*
 * Each timer tick posts message 1 with 60 minus voiceLength to volumeHandler, then raises
 * voiceLength until it reaches 60.
 */
package com.selbebex.kelu.activity;

import android.os.Message;

import java.util.TimerTask;

class CountdownTimerTask extends TimerTask {
	final IMConversationActivity activity;

	CountdownTimerTask(IMConversationActivity activity) {
		this.activity = activity;
	}

	//用于发送Handler消息
	public void run() {
		Message message = new Message();
		message.what = 1;
		// The value is taken before the increment, so with voiceLength at 0 the first tick carries
		// 60.
		message.obj = 60 - activity.voiceLength;
		if (activity.voiceLength < 60) {
			activity.voiceLength++;
		}
		activity.volumeHandler.sendMessage(message);
	}
}
