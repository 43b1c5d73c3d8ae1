/*
 * Background task that parses an organization list response for LocalFootprintOrganizationActivity
 * and writes the page into the activity's oldOrganizations and endReached fields. On success it
 * caches the raw JSON of the first page under the zone ID. It then posts an
 * OrganizationListUpdater, which merges the page into the displayed list on the main thread. A
 * false result shows a toast, and like any exception it hides the footer spinner and clears
 * loading, so a later scroll can request again. An empty body or a JSON-null root posts nothing.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.R;
import com.selbebex.kelu.database.dao.TimedContent;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.service.json.OrganizationJsonParser;

class OrganizationListParser implements Runnable {

	final OrganizationListResponseHandler handler;
	final byte[] responseBytes;

	OrganizationListParser(OrganizationListResponseHandler organizationListResponseHandler, byte[] responseBody) {
		handler = organizationListResponseHandler;
		responseBytes = responseBody;
	}

	@Override
	public void run() {
		try {
			String result = new String(responseBytes);
			if (null != result && !"".equals(result)) {
				JsonParser parser = new JsonParser();
				JsonObject rootJsonObj = parser.parse(result).getAsJsonObject();
				if (rootJsonObj != null && !rootJsonObj.isJsonNull()) {
					boolean success = CommonJson.parseBooleanBykey(rootJsonObj, "result");
					if (success) {
						handler.activity.endReached = CommonJson.parseBooleanBykey(rootJsonObj, "isEnd");
						JsonElement orgList = rootJsonObj.get("organizations");
						if (orgList != null && !orgList.isJsonNull()) {
							JsonArray oa = orgList.getAsJsonArray();
							handler.activity.oldOrganizations = OrganizationJsonParser.parseJson2OrganizationBOList(oa);
						} else handler.activity.oldOrganizations = null;
						if (!handler.loadMore) {//只缓存第一页的数据
							TimedContent timedContent = new TimedContent();
							timedContent.setContent(result);
							timedContent.setTime(System.currentTimeMillis());
							// The cache key joins a fixed prefix with the current zone ID, so each
							// zone keeps its own first page.
							timedContent.setUrl("LOCAL_FOOTPRINT_ORGANIZATION_CACHE_" + handler.activity.application.getZoneID());
							handler.activity.cacheDatabase.saveCache(timedContent);
						}
						/**
						 * 在主线程更新适配器中的数据
						 */
						handler.activity.handler.post(new OrganizationListUpdater(this));
					} else {
						// These are posted to the main thread, like the success path.
						handler.activity.handler.post(new Runnable() {
							@Override
							public void run() {
								handler.activity.application.showToast(R.string.err_get_data_fail, false);
								handler.activity.footerLoadingView.setVisibility(View.GONE);
								handler.activity.loading = false;
							}
						});
					}
				}
			}
		} catch (Exception e) {
			handler.activity.handler.post(new Runnable() {
				@Override
				public void run() {
					handler.activity.footerLoadingView.setVisibility(View.GONE);
					handler.activity.loading = false;
				}
			});
		}
	}

}
