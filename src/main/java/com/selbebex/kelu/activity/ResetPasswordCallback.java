/*
 * Handles the reply to a reset-password request. On failure the loading dialog is dismissed, and
 * only a 408 status shows a toast, the timeout message; other failures close silently. A 200 reply
 * with result true shows the reset-by-email success toast. A reply with result false shows the
 * server's errorMsg as given.
 */
package com.selbebex.kelu.activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.R;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;
import com.selbebex.kelu.service.json.CommonJson;

import org.apache.http.Header;

class ResetPasswordCallback extends KeluResponseHandler {

	ResetPasswordCallback(ResetPasswordActivity activity) {
		this.activity = activity;
	}

	final ResetPasswordActivity activity;

	@Override
	public void keluOnFailure(int statusCode, Header[] headers, byte[] body,
			Throwable error) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		if (statusCode == 408) {
			activity.app.showToast(R.string.err_time_out, false);
		}
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers, byte[] responseBody) {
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
							activity.app
									.showToast(
											R.string.reset_password_by_email_success,
											true);
						} else {
							String errorMsg = CommonJson.parseStrBykey(jsonObj,
									"errorMsg");
							CommonJson.parseIntBykey(jsonObj,
									"errorCode");
							activity.app.showToast(errorMsg, false);
						}
					}
				} catch (Exception e) {

				}
			}
		}
		// Dismissing after the parse block closes the dialog on every success callback, including
		// non-200 statuses and bodies that fail to parse.
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
	}
}
