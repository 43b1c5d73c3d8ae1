package com.selbebex.kelu.fragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.bean.Footprint;
import com.selbebex.kelu.database.dao.TimedContent;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.service.json.FootprintJsonParser;

import java.util.ArrayList;

/**
 * Runs off the main thread to parse one page of the footprint list; every fragment UI change it
 * triggers is posted to the fragment handler.
 */
class FootprintListParseTask implements Runnable {

	final RefreshResponseHandler owner;
	final byte[] responseBytes;

	FootprintListParseTask(RefreshResponseHandler owner, byte[] responseBytes) {
		super();
		this.owner = owner;
		this.responseBytes = responseBytes;
	}

	@Override
	public void run() {
		try {
			String json = new String(responseBytes);

			if (json != null && !"".equals(json)) {

				JsonParser parser = new JsonParser();
				JsonObject jsonObject = parser.parse(json).getAsJsonObject();

				if (jsonObject != null && !jsonObject.isJsonNull()) {

					final boolean result = CommonJson.parseBooleanBykey(jsonObject, "result");
					if (result) {
						// The flag is stored as read from "isEnd", so true means no further page;
						// the last-item listener only loads more while it is false.
						owner.fragment.hasMoreData = CommonJson.parseBooleanBykey(jsonObject, "isEnd");
						ArrayList<Footprint> footprintBOList = FootprintJsonParser
								.parseJson2FootprintBOList(jsonObject.get("messages"));
						// Only a refresh response is cached, keyed by the current zone ID, so the
						// cache always holds the first page.
						if (owner.refresh) {
							// save cache
							TimedContent cache = new TimedContent();
							cache.setContent(json);
							cache.setTime(System.currentTimeMillis());
							cache.setUrl("ZONE_FOOTPRINT_LIST_CACHE_" + owner.fragment.app.getZoneID());
							owner.fragment.cacheDb.saveCache(cache);
						}

						owner.fragment.handler.post(new FootprintListUpdateTask(FootprintListParseTask.this,
								footprintBOList));
					} else {
						owner.fragment.handler.post(new FootprintListFailTask(FootprintListParseTask.this));
					}
				}
			} else {
				postReset();
			}
		} catch (Exception e) {
			// A parse or network-format failure resets the request flag on the UI thread so pull-to-refresh
			// and paging can start again.
			postReset();
		}
	}

	private void postReset() {
		owner.fragment.handler.post(new Runnable() {
			@Override
			public void run() {
				owner.fragment.requesting = false;
				owner.fragment.notifyDataChanged();
				owner.fragment.finishRefresh();
			}
		});
	}
}
