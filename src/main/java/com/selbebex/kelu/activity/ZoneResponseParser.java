/*
 * Parses a zone page response on a worker thread. For status 200 with a true result flag, it
 * copies isEnd, maxID and totalZoneArea into the activity and posts the parsed zone list to the
 * handler. A false flag shows the server's errorMsg or a busy message. It always ends by posting
 * ZoneRequestCompleteRunnable and clearing requestLock.
 */
package com.selbebex.kelu.activity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.R;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.service.json.ZoneJsonParser;

import java.util.ArrayList;

class ZoneResponseParser implements
		Runnable {

	int statusCode;
	byte[] body;
	ZoneRequestCallback requestCallback;

	ZoneResponseParser(ZoneRequestCallback callback,
			int statusCode, byte[] responseBody) {
		this.requestCallback = callback;
		this.statusCode = statusCode;
		this.body = responseBody;
	}

	@Override
	public void run() {
		try {
			// Any status other than 200 skips parsing without a toast and goes straight to the
			// cleanup below.
			if (statusCode == 200) {
				String jsonStr = new String(body);
				if (jsonStr != null) {
					JsonParser jsonParser = new JsonParser();
					JsonObject responseInJson = jsonParser.parse(jsonStr)
							.getAsJsonObject();
					if (responseInJson != null && !responseInJson.isJsonNull()) {
						// 解析标志位
						boolean parseResult = CommonJson.parseBooleanBykey(
								responseInJson, "result");
						if (parseResult == true) {
							this.requestCallback.activity.hasMore = CommonJson
									.parseBooleanBykey(responseInJson, "isEnd");
							this.requestCallback.activity.newestId = CommonJson
									.parseLongBykey(responseInJson, "maxID");
							this.requestCallback.activity.oldestId = CommonJson
									.parseLongBykey(responseInJson,
											"totalZoneArea");
							JsonElement zonesJsonArray = responseInJson
									.get("zones");
							ArrayList zoneList = new ArrayList();
							// A missing or JSON-null zones element yields an empty list, which is
							// still posted to the handler.
							if (zonesJsonArray != null
									&& !zonesJsonArray.isJsonNull()) {
								zoneList.addAll(ZoneJsonParser
										.parseJson2ZoneBOList(zonesJsonArray
												.getAsJsonArray()));
							}
							this.requestCallback.activity.handler
									.post(new HomePageZoneListUpdateRunnable(this, zoneList));
						} else {
							String errMsg = CommonJson.parseStrBykey(
									responseInJson, "errorMsg");
							// A null or empty errorMsg falls back to the server-busy string.
							if (null != errMsg && !"".equals(errMsg)) {
								this.requestCallback.activity.app.showToast(
										errMsg, false);
							} else {
								this.requestCallback.activity.app.showToast(
										R.string.err_server_busy, false);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// Any parse or cast error, such as a body that is not a JSON object, ends here with
			// the busy toast, and the cleanup still follows.
			this.requestCallback.activity.app.showToast(
					R.string.err_server_busy, false);
		}
		// 关闭对话框/更新标志位
		this.requestCallback.activity.handler.post(new ZoneRequestCompleteRunnable(this));
		// This runs after the success path and the failure path alike, so requestLock is released
		// whatever the body contained.
		synchronized (this.requestCallback.activity.requestLock) {
			this.requestCallback.activity.requestLock = false;
		}
	}
}
