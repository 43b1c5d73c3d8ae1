/*
 * Turns each countdown tick (what 1, obj the seconds left) into the captcha button label, so 60
 * shows as "60s". At zero or below it cancels the timer, restores the original text and re-enables
 * the button. Any other message type is passed on unchanged.
 */
package com.selbebex.kelu.activity;

import android.os.Handler;
import android.os.Message;

import com.selbebex.kelu.R;

class CountdownHandler extends Handler {
	CountdownHandler(RegisterByMobileActivity activity) {
		this.activity = activity;
	}

	final RegisterByMobileActivity activity;

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			Integer msgSeconds = (Integer) msg.obj;
			if (msgSeconds > 0) {
				String buttonText = msgSeconds + "s";
				activity.getCaptchaButton.setText(buttonText);
			} else {
				activity.countdownTimer.cancel();
				activity.getCaptchaButton
						.setText(activity
								.getString(R.string.bind_phone_post_verifycode));
				activity.getCaptchaButton.setEnabled(true);
			}
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
