/*
 * Handles the server reply to a request for a phone-binding captcha, working on the activity
 * reached through the SendCaptchaRunnable holder. A failure status, a reply with result false, or
 * a reply that cannot be parsed each cancel the activity's timer when one exists and restore the
 * send-code button's text and enabled state. A reply with result true leaves the timer and button
 * as they are. Toasts give a reason on failure and on result false, but a parse error shows none.
 */
package com.selbebex.kelu.activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.R;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.util.ErrorCodes;

import org.apache.http.Header;

class BindPhoneCaptchaCallback extends KeluResponseHandler {
	final SendCaptchaRunnable holder;

	BindPhoneCaptchaCallback(SendCaptchaRunnable sendCaptchaRunnable) {
		holder = sendCaptchaRunnable;
	}

	@Override
	public void keluOnFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {
		// A 408 status gets the time-out message; any other failure status gets the generic
		// captcha-failure message.
		if (statusCode == 408) {
			holder.activity.app.showToast(R.string.err_time_out, false);
		} else {
			holder.activity.app.showToast(R.string.error_get_captcha_fail, false);
		}
		if (holder.activity.timer != null) {
			holder.activity.timer.cancel();
		}
		holder.activity.postCodeButton.setText(R.string.bind_phone_post_verifycode);
		holder.activity.postCodeButton.setEnabled(true);
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// Replies with any other success status are ignored.
		if (statusCode == 200) {
			String str = new String(responseBody);
			if (str != null) {
				try {
					JsonParser jsonParser = new JsonParser();
					JsonObject jsonObject = jsonParser.parse(str).getAsJsonObject();
					if ((jsonObject == null) || (jsonObject.isJsonNull())) {
						return;
					}
					boolean result = CommonJson.parseBooleanBykey(jsonObject, "result");
					if (!result) {
						if (holder.activity.timer != null) {
							holder.activity.timer.cancel();
						}
						holder.activity.postCodeButton.setText(R.string.bind_phone_post_verifycode);
						holder.activity.postCodeButton.setEnabled(true);
						// errorCode chooses between the cannot-get-captcha message and the general
						// send-failure message.
						int errorCode = CommonJson.parseIntBykey(jsonObject, "errorCode");
						if (errorCode == ErrorCodes.ERR_CANNOT_GET_CAPTCHA) {
							holder.activity.app.showToast(R.string.error_cannot_get_captcha, false);
						} else {
							holder.activity.app.showToast(R.string.bind_phone_post_verifycode_fail, false);
						}
					}
				} catch (Exception e) {
					if (holder.activity.timer != null) {
						holder.activity.timer.cancel();
					}
					holder.activity.postCodeButton.setText(R.string.bind_phone_post_verifycode);
					holder.activity.postCodeButton.setEnabled(true);
				}
			}
		}
	}
}
