/*
 * On each timer tick, sends the current remainingSeconds to captchaHandler and then decrements it.
 * A start of 60 therefore delivers 60, 59, … down to 0, and the handler ends the countdown at 0.
 */
package com.selbebex.kelu.activity;

import android.os.Message;

import java.util.TimerTask;

class CountdownTask extends TimerTask {
	CountdownTask(RegisterByMobileActivity activity) {
		this.activity = activity;
	}

	final RegisterByMobileActivity activity;

	@Override
	public void run() {
		Message msg = new Message();
		msg.what = 1;
		msg.obj = activity.remainingSeconds;
		activity.remainingSeconds--;
		activity.captchaHandler.sendMessage(msg);
	}
}
