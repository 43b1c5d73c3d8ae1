/*
 * Handles the server reply to a request for an SMS captcha on the mobile registration screen. A
 * transport failure, or a parsed reply with result false, stops the activity's countdown timer and
 * restores the get-captcha button so the user can ask again. It then shows a toast chosen by
 * status or error code. A reply with result true changes nothing, so a running countdown
 * continues.
 */
package com.selbebex.kelu.activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.R;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.util.ErrorCodes;

import org.apache.http.Header;

class CaptchaRequestCallback extends KeluResponseHandler {
	CaptchaRequestCallback(RegisterByMobileActivity activity) {
		this.activity = activity;
	}

	final RegisterByMobileActivity activity;

	@Override
	public void keluOnFailure(int statusCode, Header[] headers, byte[] body,
			Throwable error) {
		// Cancelling the timer stops further ticks from replacing the restored button label.
		if (activity.countdownTimer != null) {
			activity.countdownTimer.cancel();
		}
		activity.getCaptchaButton
				.setText(R.string.bind_phone_post_verifycode);
		activity.getCaptchaButton.setEnabled(true);
		// Status 408 is treated as a timeout; every other failure gets the generic "cannot get
		// captcha" message.
		if (statusCode == 408) {
			activity.mainApplication.showToast(R.string.err_time_out, false);
		} else {
			activity.mainApplication.showToast(R.string.error_get_captcha_fail, false);
		}
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// Only a 200 reply is parsed; other success statuses leave the button and the timer as
		// they are.
		if (statusCode == 200) {
			String responseBodyStr = new String(responseBody);
			try {
				if (responseBodyStr != null) {
					JsonParser parser = new JsonParser();
					JsonObject jsonObj = parser.parse(responseBodyStr)
							.getAsJsonObject();
					if ((jsonObj != null) && !jsonObj.isJsonNull()) {
						boolean result = CommonJson.parseBooleanBykey(jsonObj,
								"result");
						if (!result) {
							int errorCode = CommonJson.parseIntBykey(jsonObj,
									"errorCode");
							// Only ERR_REG_PHONE_EXIST uses the text from ErrorCodes.errMsg;
							// ERR_CANNOT_GET_CAPTCHA and every other code use fixed string
							// resources.
							if (errorCode == ErrorCodes.ERR_REG_PHONE_EXIST) {
								String errMsg = ErrorCodes.errMsg(errorCode,
										activity.mainApplication);
								activity.mainApplication.showToast(errMsg, false);
							} else if (errorCode == ErrorCodes.ERR_CANNOT_GET_CAPTCHA) {
								activity.mainApplication.showToast(
										R.string.error_cannot_get_captcha,
										false);
							} else {
								activity.mainApplication.showToast(
										R.string.error_get_captcha_fail, false);
							}

							// This is the same reset as on failure, so a rejected request
							// re-enables the button for another attempt.
							if (activity.countdownTimer != null) {
								activity.countdownTimer.cancel();
							}
							activity.getCaptchaButton
									.setText(R.string.bind_phone_post_verifycode);
							activity.getCaptchaButton.setEnabled(true);
						}
					}
				}
			} catch (Exception e) {

			}
		}
	}
}
