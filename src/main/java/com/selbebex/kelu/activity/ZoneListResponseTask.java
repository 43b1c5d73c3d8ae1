/*
 * Handles a successful zone-list response. When the body's result is true, it caches the raw body
 * text under the key ACTIVE_ZONE_CACHE with the current time, parses the zones array and posts
 * ZoneListUpdater to the activity's handler. A false result shows a timeout toast. A non-200
 * status, JSON null or any exception, including a body that is not a JSON object, ends the task
 * silently.
 */
package com.selbebex.kelu.activity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.Zone;
import com.selbebex.kelu.database.dao.TimedContent;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.service.json.ZoneJsonParser;

import java.util.ArrayList;

class ZoneListResponseTask implements Runnable
{
	final ZoneNameResponseHandler owner;
	final int statusCode;
	final byte[] body;

	ZoneListResponseTask(final ZoneNameResponseHandler owner, final int statusCode, final byte[] body)
	{
		this.owner = owner;
		this.statusCode = statusCode;
		this.body = body;
	}

	public void run()
	{
		try {
			if (statusCode != 200 || new String(body) == null)
				return;

			JsonParser parser = new JsonParser();
			String bodyText = new String(body);
			JsonObject jsonContainer = parser.parse(bodyText).getAsJsonObject();

			if (jsonContainer == null || jsonContainer.isJsonNull())
				return;

			boolean result = CommonJson.parseBooleanBykey(jsonContainer, "result");

			if (result) { // 更新小区列表
				TimedContent cache = new TimedContent();
				// The whole response body is cached, not just the zones array.
				cache.setContent(bodyText);
				cache.setTime(System.currentTimeMillis());
				cache.setUrl("ACTIVE_ZONE_CACHE");
				owner.activity.cacheDatabase.saveCache(cache);

				JsonElement zonesJsonElement = jsonContainer.get("zones");
				ArrayList<Zone> list = ZoneJsonParser.parseJson2ZoneBOList(zonesJsonElement);
				owner.activity.handler.post(new ZoneListUpdater(this, list));
			}
			else {
				owner.activity.app.showToast(R.string.query_data_timeout, false);
			}

		} catch (Exception e) {

		}
	}
}
