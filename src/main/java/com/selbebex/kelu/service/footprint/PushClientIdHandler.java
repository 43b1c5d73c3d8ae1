/*
 * Handles the reply to pushGetuiClientID and drives its retry loop through fields on the shared
 * HttpUserManager. A failed request schedules a PushClientIdRetryTask after retryDelay while fewer
 * than 10 retries have run. A true result resets the counter and records the uid and client ID
 * pair, so later uploads are skipped.
 */
package com.selbebex.kelu.service.footprint;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.service.json.CommonJson;

import org.apache.http.Header;

class PushClientIdHandler extends KeluResponseHandler {

	final HttpUserManager manager;
	final String clientId;
	final int uid;

	PushClientIdHandler(HttpUserManager manager, int uid, String clientId) {
		this.manager = manager;
		this.uid = uid;
		this.clientId = clientId;
	}

	@Override
	public void keluOnFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {
		// Example: after the first failure, retryCount is 0, so a retry runs 10 s later and raises
		// the count to 1. The tenth retry raises it to 10, and if that retry fails, nothing more
		// is scheduled.
		if (manager.retryCount < 10) {
			manager.handler.postDelayed(new PushClientIdRetryTask(this),
					manager.retryDelay);
		}
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			String jsonStr = new String(responseBody);
			JsonParser parser = new JsonParser();
			JsonElement jsonElement = parser.parse(jsonStr);
			JsonObject jsonObject = jsonElement.getAsJsonObject();
			if (jsonObject == null || jsonObject.isJsonNull()) {
				return;
			}
			boolean result = CommonJson.parseBooleanBykey(jsonObject, "result");
			if (result) {
				// Only a true result resets the counter; a false result neither retries nor
				// resets.
				manager.retryCount = 0;
				manager.application.clearUser2GetuiClientID();
				manager.application.saveUser2GetuiClientID(uid, clientId);
			} else {
			    CommonJson.parseIntBykey(jsonObject, "errorCode");
			}
		} catch (Exception e) {

		}
	}
}
