/*
 * Response handler that parses an HTTP 200 reply as a JSON object and checks its result flag. No
 * path changes fragment state or shows anything, and failure callbacks are ignored.
 */
package com.selbebex.kelu.fragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;
import com.selbebex.kelu.service.json.CommonJson;

import org.apache.http.Header;

class FootprintVoteResultCallback extends KeluResponseHandler {

	final ZoneFootprintBrowseFragment fragment;

	FootprintVoteResultCallback(ZoneFootprintBrowseFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
		// Any parse error, such as a body that is not a JSON object, is caught and dropped.
		try {
			if (statusCode == 200) {
				// request application success
				String json = new String(responseBytes);
				if (json != null) {
					final JsonParser parser = new JsonParser();
					JsonObject jsonObject = parser.parse(json).getAsJsonObject();
					if (jsonObject != null && !jsonObject.isJsonNull()) {
						final boolean result = CommonJson.parseBooleanBykey(jsonObject, "result");
						if (!result) {
							final int errorCode = CommonJson.parseIntBykey(jsonObject, "errorCode");
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void keluOnFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
	}
}
