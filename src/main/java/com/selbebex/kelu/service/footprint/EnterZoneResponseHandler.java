/*
 * Turns the server's reply to an enter-zone request into one of three broadcasts: timed out,
 * failed or succeeded. The broadcasts go out through the ZoneManager's service. Because it extends
 * KeluResponseHandler, session error codes are already broadcast before keluOnSuccess runs here.
 * This class only reads the "result" flag and picks a message for the user.
 */
package com.selbebex.kelu.service.footprint;

import android.content.Intent;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.R;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.util.ErrorCodes;
import com.selbebex.kelu.util.LogUtils;

import org.apache.http.Header;

class EnterZoneResponseHandler extends KeluResponseHandler {
	
	final ZoneManager manager; 

	EnterZoneResponseHandler(ZoneManager manager) {
		this.manager = manager;
	}

	@Override
	public void keluOnFailure(int statusCode, Header[] headers, byte[] body,
			Throwable error) {
		
		Intent intent = new Intent();
		// Status 408 gets its own action and time-out message. Every other transport failure is
		// reported as a generic failure with the server-busy text.
		if (statusCode == 408) {
			intent.setAction("com.selbebex.kelu.enter.zone.time.out");
			intent.putExtra("ERROR_MSG", manager.service.getString(R.string.err_time_out));
		} else {
			intent.setAction("com.selbebex.kelu.enter.zone.failed");
			intent.putExtra("ERROR_MSG", manager.service.getString(R.string.err_server_busy));
		}
		manager.service.sendBroadcast(intent);
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers, byte[] body) {
		try {
			// Any other status on the success path sends no broadcast at all.
			if (statusCode == 200) {
				String jsonStr = new String(body);
				Log.v("[" + "HttpZoneManager" + "]", "enterZone. keluOnSuccess called. jsonStr=" + jsonStr + ", statusCode=" + statusCode);

				if (jsonStr != null) {
					JsonParser parser = new JsonParser();
					JsonObject jsonObject = parser.parse(jsonStr).getAsJsonObject();
					if (jsonObject != null && !jsonObject.isJsonNull()) {
						boolean isSucceed = CommonJson.parseBooleanBykey(jsonObject, "result");
						if (isSucceed) {
							Intent intent = new Intent();
							intent.setAction("com.selbebex.kelu.enter.zone.success");
							manager.service.sendBroadcast(intent);
						} else {
							int errorCode = CommonJson.parseIntBykey(jsonObject, "errorCode");
							String errorMsg = CommonJson.parseStrBykey(jsonObject, "errorMsg");
							Intent intent = new Intent();
							intent.setAction("com.selbebex.kelu.enter.zone.failed");
							// A message known locally for the server's error code wins. The
							// server's own errorMsg is used only when ErrorCodes.errMsg returns
							// null.
							String errMsg = ErrorCodes.errMsg(errorCode, manager.application);
							if (errMsg != null) {
								intent.putExtra("ERROR_MSG", errMsg);
							} else {
								intent.putExtra("ERROR_MSG", errorMsg);
							}
							manager.service.sendBroadcast(intent);
						}
					}
				}
			}
		} catch (Exception e) {
			// A body that is not a JSON object, or any other exception while parsing, is reported
			// as a failure with the server-busy message.
			LogUtils.e("[" + "HttpZoneManager" + "]enterZone", "" + e);
			Intent intent = new Intent();
			intent.setAction("com.selbebex.kelu.enter.zone.failed");
			intent.putExtra("ERROR_MSG", manager.service.getString(R.string.err_server_busy));
			manager.service.sendBroadcast(intent);
		}
	}

}
