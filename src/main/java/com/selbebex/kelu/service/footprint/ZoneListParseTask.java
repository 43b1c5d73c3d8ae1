/*
 * Parses a zone-list reply on a worker thread and hands the zones to the owning handler's
 * listener, if one is set. A true "result" reaches the listener with an empty list when "zones" is
 * missing or JSON null. A false result, a non-200 status or any exception means the listener is
 * not called. The listener therefore runs on the pool thread.
 */
package com.selbebex.kelu.service.footprint;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.bean.Zone;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.service.json.ZoneJsonParser;

import java.util.ArrayList;

class ZoneListParseTask implements Runnable {
	
	final ZoneListResponseHandler owner;
	final int statusCode;
	final byte[] body;

	ZoneListParseTask(ZoneListResponseHandler owner, int statusCode, byte[] body) {
		this.owner = owner;
		this.statusCode = statusCode;
		this.body = body;
	}

	@Override
	public void run() {
		try {
			if (statusCode == 200) {
				String jsonStr = new String(body);
				if (jsonStr != null) {
					JsonParser parser = new JsonParser();
					JsonObject json = parser.parse(jsonStr).getAsJsonObject();
					if (json != null && !json.isJsonNull()) {
						boolean isSucceed = CommonJson.parseBooleanBykey(json, "result");
						if (isSucceed) {
							JsonElement jsonElement = json.get("zones");
							ArrayList<Zone> zoneList = new ArrayList<Zone>();
							if (jsonElement != null && !jsonElement.isJsonNull()) {
								ArrayList<Zone> temList = ZoneJsonParser
										.parseJson2ZoneBOList(jsonElement.getAsJsonArray());
								// Each parsed zone is copied into the fresh list, and that list,
								// not the parser's, goes to the listener.
								for (Zone zone : temList) {
									zoneList.add(zone);
								}
							}
							if (owner.listener != null) {
								owner.listener.keluOnSuccess(zoneList);
							}
						}
					}
				}
			}
		} catch (Exception e) {

		}
	}

}
