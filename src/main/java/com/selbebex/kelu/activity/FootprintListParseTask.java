/*
 * Runs on the app thread pool after the footprint list request succeeds. It parses the JSON body,
 * stores the isEnd flag in showListEnd and turns "messages" into Footprint objects. For
 * non-refresh loads it caches the raw body. It then posts LocalOrganizationFootprintListUpdateTask
 * to the UI handler. An empty body, a false result or any exception clears isLoadingMore instead;
 * the last two also drop the footer and show an error toast.
 */
package com.selbebex.kelu.activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.Footprint;
import com.selbebex.kelu.database.dao.TimedContent;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.service.json.FootprintJsonParser;

import java.util.ArrayList;

class FootprintListParseTask implements Runnable {

	final FootprintListResponseHandler handler;
	final byte[] response;

	FootprintListParseTask(FootprintListResponseHandler handler,
			byte[] response) {
		this.handler = handler;
		this.response = response;
	}

	@Override
	public void run() {
		try {
			String responseBody = new String(response);
			if (responseBody == null || "".equals(responseBody)) {
				handler.activity.isLoadingMore = false;
				return;
			}
			JsonParser jParser = new JsonParser();
			JsonObject jObject = jParser.parse(responseBody).getAsJsonObject();
			if (jObject != null && !jObject.isJsonNull()) {
				boolean result = CommonJson.parseBooleanBykey(jObject,
						"result");
				if (result) {
					handler.activity.showListEnd = CommonJson.parseBooleanBykey(
							jObject,
							"isEnd");
					ArrayList<Footprint> footprintList = FootprintJsonParser.parseJson2FootprintBOList(jObject
									.get("messages"));
					// The cache is written only when the handler is not in refresh mode, and its
					// key is the fixed prefix plus the zone ID, so each zone keeps its own entry.
					if (!handler.refresh) {
						TimedContent cacheObj = new TimedContent();
						cacheObj.setContent(responseBody);
						cacheObj.setTime(System.currentTimeMillis());
						cacheObj.setUrl("LOCAL_ORGANIZATION_FOOTPRINT_LIST_CACHE_"
								+ handler.activity.app.getZoneID());
						handler.activity.cacheDb.saveCache(cacheObj);
					}
					// The parsed list goes to the UI thread through uiHandler, and the update task
					// touches the adapter there.
					handler.activity.uiHandler.post(new LocalOrganizationFootprintListUpdateTask(
							FootprintListParseTask.this, footprintList));
				} else {
					handler.activity.footprintListView
							.removeFooterView(handler.activity.listFooterView);
					handler.activity.app.showToast(
							R.string.err_get_data_fail,false);
					handler.activity.isLoadingMore = false;
				}
			}
		} catch (Exception e) {
			handler.activity.footprintListView
					.removeFooterView(handler.activity.listFooterView);
			handler.activity.app.showToast(
					R.string.err_get_data_fail,false);
			handler.activity.isLoadingMore = false;
		}
	}
}
