/*
 * Parses the reply body as JSON and reads its result flag without acting on it. Parse errors are
 * printed. Transport failures are ignored.
 */
package com.selbebex.kelu.service.footprint;

import org.apache.http.Header;
import org.json.JSONObject;

final class SimpleResultHandler extends KeluResponseHandler {

	@Override
	public void keluOnFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers,
			byte[] responseBody) {

		String response = new String(responseBody);
		try {
			JSONObject jsonObject = new JSONObject(response);
			jsonObject.getBoolean("result");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
