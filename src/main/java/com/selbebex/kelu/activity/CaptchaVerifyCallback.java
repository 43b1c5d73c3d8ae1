/*
 * Handles the server's verdict on the captcha the user typed. On result true it opens
 * RegisterByMobileLastStepActivity, passing the mobile number and password from this screen as the
 * "phone" and "password" extras. On result false, a captcha mismatch shakes the captcha field with
 * a message. Every other code, and every transport failure, shows a toast. The loading dialog is
 * dismissed on failure and on every parsed reply.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.R;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.util.AnimationHelper;
import com.selbebex.kelu.util.ErrorCodes;

import org.apache.http.Header;

class CaptchaVerifyCallback extends KeluResponseHandler {
	CaptchaVerifyCallback(RegisterByMobileActivity activity) {
		this.activity = activity;
	}

	final RegisterByMobileActivity activity;

	@Override
	public void keluOnFailure(int statusCode, Header[] headers, byte[] body,
			Throwable error) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		// Status 408 is a timeout; any other failure shows the generic "server busy" message.
		if (statusCode == 408) {
			activity.mainApplication.showToast(R.string.err_time_out, false);
		} else {
			activity.mainApplication.showToast(R.string.err_server_busy, false);
		}
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// Only a 200 reply is parsed; other statuses return without touching the UI.
		if (statusCode == 200) {
			String responseBodyStr = new String(responseBody);
			if (responseBodyStr != null) {
				try {
					JsonParser parser = new JsonParser();
					JsonObject jsonObj = parser.parse(responseBodyStr)
							.getAsJsonObject();
					if ((jsonObj != null) && !jsonObj.isJsonNull()) {
						boolean result = CommonJson.parseBooleanBykey(jsonObj,
								"result");
						if (result) {
							if (activity.loadingDialog != null) {
								activity.loadingDialog.dismiss();
							}
							Intent intent = new Intent();
							intent.setClass(activity,
									RegisterByMobileLastStepActivity.class);
							intent.putExtra("phone", activity.mobile);
							intent.putExtra("password", activity.password);
							activity.startActivity(intent);
						} else {
							int errorCode = CommonJson.parseIntBykey(jsonObj,
									"errorCode");
							if (activity.loadingDialog != null) {
								activity.loadingDialog.dismiss();
							}
							// ERR_CAPTCHA_NOT_MATCH points the user at the captcha input with a
							// shake and toast; any other code gets the generic server-busy toast.
							if (errorCode == ErrorCodes.ERR_CAPTCHA_NOT_MATCH) {
								AnimationHelper.shakeWithToast(
										activity,
										activity.captchaEt,
										activity.getString(R.string.bind_phone_verifycode_invalid));
							} else {
								activity.mainApplication.showToast(R.string.err_server_busy, false);
							}
						}
					}
				} catch (Exception e) {

				}
			}
		}
	}
}
