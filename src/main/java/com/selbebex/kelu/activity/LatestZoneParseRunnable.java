/*
 * Parses the latest zone history response on a pool thread for ZoneInfoActivity. A true "result"
 * turns "zone_history" into ZoneHistory objects and posts LatestZoneShowRunnable. A false result
 * posts HistoryLoadingHideRunnable, and any exception posts HideLayerRunnable; both of these paths
 * also show a failure toast.
 */
package com.selbebex.kelu.activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.bean.ZoneHistory;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.service.json.ZoneJsonParser;

import java.util.ArrayList;

class LatestZoneParseRunnable implements Runnable {

	final ZoneHistoryResponseHandler response;

	final byte[] body;

	LatestZoneParseRunnable(ZoneHistoryResponseHandler response, byte[] body) {
		this.response = response;
		this.body = body;
	}

	@Override
	public void run() {
		String json = new String(body);
		// An empty body returns before parsing, so nothing is posted and no toast appears.
		if (json == null || json.length() == 0) {
			return;
		}
		try {
			JsonObject jobj = new JsonParser().parse(json).getAsJsonObject();
			if (jobj == null || jobj.isJsonNull()) {
				return;
			}
			boolean success = CommonJson.parseBooleanBykey(jobj, "result");
			if (success) {
				ArrayList<ZoneHistory> histories = ZoneJsonParser
						.parseJson2ZoneHistoryBOList(jobj.get("zone_history"));
				response.activity.handler.post(new LatestZoneShowRunnable(this,
						histories));
			} else {
				response.activity.handler.post(new HistoryLoadingHideRunnable(
						this));
				response.activity.app.showToast("获取最新站点信息失败", false);
			}
		} catch (Exception e) {
			response.activity.handler.post(new HideLayerRunnable(this));
			response.activity.app.showToast("获取最新站点信息失败", false);
		}
	}
}
