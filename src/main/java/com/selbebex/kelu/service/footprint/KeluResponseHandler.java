/*
 * Base class for the app's async-http handlers. Every successful body is checked for session-level
 * error codes, and not-logged-in, logged-in-elsewhere or account-disabled is broadcast through
 * MainApplication.app. After that, the subclass's keluOnSuccess always runs with the same status,
 * headers and body. Failures go straight to keluOnFailure, and subclasses parse the body again
 * themselves.
 */
package com.selbebex.kelu.service.footprint;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.util.ErrorCodes;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

public abstract class KeluResponseHandler extends AsyncHttpResponseHandler {

	public abstract void keluOnSuccess(int statusCode, Header[] headers, byte[] responseBody);
	public abstract void keluOnFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error);

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {
		// There is no extra handling on failure; the subclass gets the arguments unchanged.
		keluOnFailure(statusCode, headers, responseBody, error);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			String jsonStr = new String(responseBody);
			// An empty body skips the checks. A body that is not a JSON object throws, and the
			// exception is only printed.
			if (jsonStr != null && !"".equals(jsonStr)) {
				JsonParser parser = new JsonParser();
				JsonObject json = parser.parse(jsonStr).getAsJsonObject();
				if (json != null && !json.isJsonNull()) {
					int errorCode = CommonJson.parseIntBykey(json,
									"errorCode");
					// session-level error codes are broadcast app-wide before the subclass handles the response
					if (errorCode == ErrorCodes.ERR_USER_NOT_LOGIN) {
						Intent intent = new Intent();
						intent.setAction("com.selbebex.kelu.user.not.login");
						MainApplication.app.sendBroadcast(intent);
					} else if (errorCode == ErrorCodes.ERR_USER_OTHER_LOGIN) {
						Intent intent = new Intent();
						intent.setAction("com.selbebex.kelu.other.user.login");
						MainApplication.app.sendBroadcast(intent);
					} else if (errorCode == ErrorCodes.ERR_USER_DISABLED) {
						Intent intent = new Intent();
						intent.setAction("com.selbebex.kelu.account.not.avaiable");
						MainApplication.app.sendBroadcast(intent);
					} 
				}
			}	 
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// This call sits outside the try, so it runs even when the session check threw or
		// broadcast an event.
		keluOnSuccess(statusCode, headers, responseBody);
	}
	
}
