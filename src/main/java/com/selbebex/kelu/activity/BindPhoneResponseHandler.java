/*
 * Handles the server's reply to a phone-binding request made by BindPhoneActivity. A 200 reply is
 * read as a JSON object. A true result posts BindPhoneNextRunnable to the activity's handler. A
 * false result closes the loading dialog and shows a message chosen by the error code. A failed
 * request closes the dialog and shows either a timeout message or a busy message.
 */
package com.selbebex.kelu.activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.R;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.util.AnimationHelper;
import com.selbebex.kelu.util.ErrorCodes;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

class BindPhoneResponseHandler extends KeluResponseHandler {
	final BindPhoneActivity activity;

	BindPhoneResponseHandler(BindPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers, byte[] body) {
		// Only a 200 status is parsed; any other status that reaches the success callback is
		// ignored.
		if (statusCode == HttpStatus.SC_OK) {
			// The body is decoded with the platform default charset. Text that is not a JSON
			// object makes Gson throw, and the catch below handles that.
			String json = new String(body);
			JsonParser parser;
			JsonObject obj;
			if (json != null) {
				try {
					parser = new JsonParser();
					obj = parser.parse(json).getAsJsonObject();
					if (obj != null && !obj.isJsonNull()) {
						boolean result = CommonJson.parseBooleanBykey(obj, "result");
						if (result) {
							activity.handler.post(new BindPhoneNextRunnable(this));
						} else {
							if (activity.loadingDialog != null) {
								activity.loadingDialog.dismiss();
							}
							int errCode = CommonJson.parseIntBykey(obj, "errorCode");
							// A captcha mismatch shakes the verify-code field and shows the
							// invalid-code toast. Every other error code gets the generic
							// server-busy toast.
							if (errCode == ErrorCodes.ERR_CAPTCHA_NOT_MATCH) {
								AnimationHelper.shakeWithToast(activity, activity.verifyCodeEdit, activity.getString(R.string.bind_phone_verifycode_invalid));
							} else {
								activity.app.showToast(R.string.err_server_busy, false);
							}
						}
					}
				} catch (Exception e) {
					// A parse failure only closes the dialog and shows no toast.
					if (activity.loadingDialog != null) {
						activity.loadingDialog.dismiss();
					}
				}
			}
		}

	}

	@Override
	public void keluOnFailure(int statusCode, Header[] headers, byte[] error,
			Throwable ex) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		// Only a 408 status gives the timeout toast; any other failure status gives the busy
		// toast.
		if (statusCode == HttpStatus.SC_REQUEST_TIMEOUT) {
			activity.app.showToast(R.string.err_time_out, false);
		} else {
			activity.app.showToast(R.string.err_server_busy, false);
		}
	}
}
