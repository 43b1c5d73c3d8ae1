/*
 * A timer task that drives the bind-phone code countdown. It reads remainingSeconds on the
 * activity reached through SendCaptchaRunnable, decrements it, and sends the value captured before
 * the decrement to that activity's codeHandler.
 */
package com.selbebex.kelu.activity;

import android.os.Message;

import java.util.TimerTask;

/**
 * Each tick posts the current countdown value as what=1 and then lowers it by one. For example, 60
 * is sent and 59 is kept.
 */
class BindPhoneCountdownTask extends TimerTask {

	final SendCaptchaRunnable owner;
	
	BindPhoneCountdownTask(SendCaptchaRunnable owner) {
		this.owner = owner;
	}
	
	public void run() {
		Message message = new Message();
		message.what = 1;
		message.obj = owner.activity.remainingSeconds;
		// The decrement happens on the timer thread before the message is sent, so the handler
		// always sees the value captured on the previous line.
		owner.activity.remainingSeconds--;
		owner.activity.codeHandler.sendMessage(message);
	}
}
