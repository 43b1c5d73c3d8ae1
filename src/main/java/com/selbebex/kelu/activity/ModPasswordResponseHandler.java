/*
 * Handles the server reply to a password change for ModPasswordActivity. Failures dismiss the
 * loading dialog and show a time-out toast for 408 or a busy toast for any other status. Success
 * reads the JSON "result" flag and either saves the new password and closes the screen, or shows
 * the server's "errorMsg".
 */
package com.selbebex.kelu.activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.R;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;
import com.selbebex.kelu.service.json.CommonJson;

import org.apache.http.Header;

class ModPasswordResponseHandler extends KeluResponseHandler {

	final ModPasswordActivity activity;

	ModPasswordResponseHandler(ModPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void keluOnFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		if (statusCode == 408) {
			activity.app.showToast(
					R.string.err_time_out, false);
		} else {
			activity.app.showToast(
					R.string.err_server_busy, false);
		}
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers,
			byte[] responseBody) {
		// Any status other than 200, and any parse error caught below, gives no toast but still
		// reaches the dialog dismissal at the end.
		if (statusCode == 200) {
			String responseBodyString = new String(responseBody);
			if (responseBodyString != null) {
				try {
					JsonObject jsonObject = new JsonParser().parse(
							responseBodyString).getAsJsonObject();
					if (jsonObject != null && !(jsonObject.isJsonNull())) {
						boolean result = CommonJson.parseBooleanBykey(
								jsonObject, "result");
						if (result) {
							activity.app.showToast(
									R.string.setting_mod_password_succeed,
									true);
							// Saves activity.newPassword only after the server confirms, then
							// clears both fields before finishing.
							activity.app.saveUserPassword(activity.newPassword);
							activity.oldPasswordEdit.setText("");
							activity.newPasswordEdit.setText("");
							activity.finish();
						} else {
							String errorMsg = CommonJson.parseStrBykey(
									jsonObject, "errorMsg");
							activity.app
									.showToast(errorMsg, false);
						}
					}

				} catch (Exception e) {

				}
			}
		}

		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
	}
}
