/*
 * Parses a zone history page on a pool thread and posts either ZoneHistoryUpdateRunnable or
 * ZoneHistoryFailRunnable to the activity's handler. It also stores the "isEnd" flag in
 * loadingMore and, for a first page, caches the raw JSON.
 */
package com.selbebex.kelu.activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.bean.ZoneHistory;
import com.selbebex.kelu.database.dao.TimedContent;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.service.json.ZoneJsonParser;

import java.util.ArrayList;

/**
 * 解析足迹列表
 */
class ZoneHistoryParseRunnable implements Runnable {

	final ZoneHistoryListResponseHandler handler;

	final byte[] body;

	ZoneHistoryParseRunnable(ZoneHistoryListResponseHandler handler,
			byte[] body) {
		this.handler = handler;
		this.body = body;
	}

	@Override
	public void run() {
		ArrayList<ZoneHistory> histories = null;
		boolean success = false;

		String json = new String(body);
		if (json == null || json.length() == 0) {
			// The finally below does not cover this return, so refreshing is reset and the
			// failure posted here.
			handler.activity.refreshing = false;
			handler.activity.handler.post(new ZoneHistoryFailRunnable(this));
			return;
		}
		try {
			JsonObject jobj = new JsonParser().parse(json).getAsJsonObject();
			if (jobj == null || jobj.isJsonNull()) {
				// The finally still clears refreshing on this return, though nothing is posted.
				return;
			}
			success = CommonJson.parseBooleanBykey(jobj, "result");
			if (success) {
				// loadingMore takes "isEnd", so ZoneHistoryLastItemListener stops asking for pages
				// once the server reports the end.
				handler.activity.loadingMore = CommonJson.parseBooleanBykey(
						jobj, "isEnd");
				histories = ZoneJsonParser.parseJson2ZoneHistoryBOList(jobj
						.get("zone_history"));
				// Only the first page is cached, keyed by zone: zoneId 42 gives
				// "ZONE_HISTORY_LIST_CACHE_42".
				if (!handler.loadMore) {
					TimedContent content = new TimedContent();
					content.setContent(json);
					content.setTime(System.currentTimeMillis());
					content.setUrl("ZONE_HISTORY_LIST_CACHE_"
							+ handler.activity.zoneId);
					handler.activity.cacheDb.saveCache(content);
				}
				handler.activity.handler.post(new ZoneHistoryUpdateRunnable(
						this, histories));
			} else {
				// The server's errorMsg becomes the toast text.
				String errorMsg = CommonJson.parseStrBykey(jobj, "errorMsg");
				handler.activity.handler.post(new ZoneHistoryFailRunnable(this));
				handler.activity.application.showToast(errorMsg, false);
			}
		} catch (Exception e) {
			/**接收到的不是json**/
			handler.activity.handler.post(new ZoneHistoryFailRunnable(this));
		} finally {
			// Runs on every path inside the try, including a thrown exception.
			handler.activity.refreshing = false;
		}
	}
}
