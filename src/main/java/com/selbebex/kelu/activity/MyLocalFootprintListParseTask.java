/*
 * Second stage of loading the footprint list. MyLocalFootprintListResponseHandler hands over the
 * raw body, this task runs on the application thread pool, and it posts a
 * MyLocalFootprintListUpdateTask with the parsed list to the activity handler. It reads and writes
 * the activity's hasMore, localCache and loading fields through the response handler, and its
 * loadMore flag decides whether the page is cached.
 */
package com.selbebex.kelu.activity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.Footprint;
import com.selbebex.kelu.database.dao.TimedContent;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.service.json.FootprintJsonParser;

import java.util.ArrayList;

/**
 * Parses a footprint page on a worker thread, caches the first page per zone, and posts the list
 * to the UI.
 */
class MyLocalFootprintListParseTask implements Runnable {

	final MyLocalFootprintListResponseHandler responseHandler;
	final byte[] responseBytes;

	MyLocalFootprintListParseTask(
			MyLocalFootprintListResponseHandler responseHandler,
			byte[] responseBytes) {
		this.responseHandler = responseHandler;
		this.responseBytes = responseBytes;
	}

	@Override
	public void run() {
		try {
			String responseBodyString = new String(responseBytes);
			// An empty body only clears the loading flag; nothing is posted and the list stays as
			// it was.
			if (responseBodyString != null
					&& !"".equals(responseBodyString)) {
				JsonObject jsonObject = new JsonParser().parse(
						responseBodyString).getAsJsonObject();
				if (jsonObject != null
						&& !(jsonObject.isJsonNull())) {
					boolean result = CommonJson.parseBooleanBykey(
							jsonObject, "result");
					if (result) {
						// hasMore takes the server's "isEnd" value as it is.
						responseHandler.activity.hasMore = CommonJson
								.parseBooleanBykey(jsonObject,
										"isEnd");
						JsonElement msgsJson = jsonObject
								.get("messages");
						// The parser gets the raw "messages" element, which may be absent; the
						// update task handles a null list.
						ArrayList<Footprint> footprints = FootprintJsonParser
								.parseJson2FootprintBOList(msgsJson);

						// Only the first page is cached
						if (!responseHandler.loadMore) {
							TimedContent cacheConent = new TimedContent();
							// The full response text is cached rather than the parsed list,
							// stamped with the current time.
							cacheConent.setContent(responseBodyString);
							cacheConent
									.setTime(System.currentTimeMillis());
							// The cache key is made per zone, for example
							// "MY_LOCAL_FOOTPRINT_LIST_CACHE_42" for zone 42.
							cacheConent.setUrl("MY_LOCAL_FOOTPRINT_LIST_CACHE_"
									+ responseHandler.activity.app
											.getZoneID());
							responseHandler.activity.localCache
									.saveCache(cacheConent);
						}
						// On this path loading stays true until the posted update task has run.
						responseHandler.activity.handler.post(
								new MyLocalFootprintListUpdateTask(this, footprints));
					} else {
						// This branch and the catch below change views from the worker thread
						// rather than through the handler.
						responseHandler.activity.listView
								.removeFooterView(responseHandler.activity.loadingFooter);
						responseHandler.activity.app
								.showToast(R.string.err_get_data_fail,
										false);
						responseHandler.activity.loading = false;
					}
				}
			} else {
				responseHandler.activity.loading = false;
			}
		} catch (Exception e) {
			// Any exception, including a body that is not a JSON object, removes the footer and
			// clears loading without showing a toast.
			responseHandler.activity.listView
					.removeFooterView(responseHandler.activity.loadingFooter);
			responseHandler.activity.loading = false;
		}
	}
}
