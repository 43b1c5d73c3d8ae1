/*
 * Parses the zone info response on a pool thread. With status 200 and a true "result", the raw
 * JSON is cached under "ZONE_INFO_CACHE_" plus zoneId. The first parsed zone, if any, is then
 * posted through ZoneInfoShowRunnable. Every other outcome, including any exception, ends the run
 * with nothing posted.
 */
package com.selbebex.kelu.activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.bean.Zone;
import com.selbebex.kelu.database.dao.TimedContent;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.service.json.ZoneJsonParser;

import java.util.ArrayList;

class ZoneInfoParseRunnable implements Runnable {

	final ZoneInfoResponseHandler response;

	final int statusCode;

	final byte[] body;

	ZoneInfoParseRunnable(ZoneInfoResponseHandler response, int statusCode,
			byte[] body) {
		this.response = response;
		this.statusCode = statusCode;
		this.body = body;
	}

	@Override
	public void run() {
		try {
			if (statusCode == 200) {
				String jsonStr = new String(body);
				if (jsonStr != null) {
					JsonObject jobj = new JsonParser().parse(jsonStr)
							.getAsJsonObject();
					if (jobj == null || jobj.isJsonNull()) {
						return;
					}
					boolean success = CommonJson.parseBooleanBykey(jobj,
							"result");
					if (success) {
						ArrayList<Zone> zones = ZoneJsonParser
								.parseJson2ZoneBOList(jobj.get("zones"));
						// Caching happens before the zone count is checked, so a response with an
						// empty "zones" is still cached.
						TimedContent content = new TimedContent();
						content.setContent(jsonStr);
						content.setTime(System.currentTimeMillis());
						content.setUrl("ZONE_INFO_CACHE_"
								+ response.activity.zoneId);
						response.activity.cacheDatabase.saveCache(content);
						if (zones != null && zones.size() > 0) {
							// Only index 0 is shown; any further zones in the array are ignored.
							Zone zone = zones.get(0);
							response.activity.handler
									.post(new ZoneInfoShowRunnable(this, zone));
						}
					}
				}
			}
		} catch (Exception e) {

		}
	}

}
