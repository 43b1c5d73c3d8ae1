/*
 * Parses the footprint list response off the UI thread, after
 * OrganizationLocalFootprintListResponseHandler queues it on the thread pool. A true result stores
 * isEnd in showEndFooter and turns the messages array into Footprint beans. It caches the raw JSON
 * for a refresh and posts an OrganizationLocalFootprintListUpdateTask to the activity handler,
 * which applies the list and clears unusedFlag. A false result or any exception removes the
 * loading footer, shows a fetch-failed toast and clears unusedFlag so another load may start.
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

class OrganizationLocalFootprintListParseTask implements Runnable {

	final OrganizationLocalFootprintListResponseHandler parent;
	final byte[] body;

	OrganizationLocalFootprintListParseTask(OrganizationLocalFootprintListResponseHandler parent, byte[] body) {
		this.parent = parent;
		this.body = body;
	}

	@Override
	public void run() {
		try {
			String jsonStr = new String(body);
			// An empty body ends the task without a toast, but clears unusedFlag.
			if (jsonStr == null || "".equals(jsonStr)) {
				parent.activity.unusedFlag = false;
				return;
			}

			JsonObject jo = new JsonParser().parse(jsonStr).getAsJsonObject();
			if (jo == null || jo.isJsonNull()) {
				return;
			}

			boolean result = CommonJson.parseBooleanBykey(jo, "result");
			// isEnd is stored before the list is built, so the scroll listener stops paging once
			// the server reports the last page.
			if (result) {
				parent.activity.showEndFooter = CommonJson
						.parseBooleanBykey(jo, "isEnd");

				ArrayList<Footprint> bos = FootprintJsonParser
						.parseJson2FootprintBOList(jo.get("messages"));

				// 下拉刷新则缓存
				if (!parent.loadMore) {
					// The cache key ends with the current zone ID, so each zone keeps its own
					// copy. Paging results are never written, so the cached JSON is always a first
					// page.
					TimedContent tc = new TimedContent();
					tc.setContent(jsonStr);
					tc.setTime(System.currentTimeMillis());
					tc.setUrl("ORGANIZATION_LOCAL_FOOTPRINT_LIST_CACHE_"
							+ parent.activity.app.getZoneID());
					parent.activity.cacheDatabase.saveCache(tc);
				}

				// update main UI
				parent.activity.handler
						.post(new OrganizationLocalFootprintListUpdateTask(this, bos));
			} else {
				parent.activity.listView
						.removeFooterView(parent.activity.listFooter);
				parent.activity.app.showToast(R.string.err_get_data_fail, false);
				// 表示当前请求处理结束
				parent.activity.unusedFlag = false;
			}
		} catch (Exception e) {
			parent.activity.listView
					.removeFooterView(parent.activity.listFooter);
			parent.activity.app.showToast(R.string.err_get_data_fail, false);
			// 表示当前请求处理结束
			parent.activity.unusedFlag = false;
		}
	}

}
