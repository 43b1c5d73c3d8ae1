/*
 * Parses a zone list reply on the thread pool and posts its UI outcome back through the activity's
 * handler. A true result yields a ZoneListUpdateRunnable with the parsed summaries, possibly
 * empty; a false result yields HideZoneListProgressRunnable and a timeout toast. Non-200 replies
 * and parse errors post nothing.
 */
package com.selbebex.kelu.activity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.Zone;
import com.selbebex.kelu.bean.ZoneSummary;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.service.json.ZoneJsonParser;

import java.util.ArrayList;
import java.util.List;

class ZoneListParseTask implements Runnable {
	final ZoneListResponseHandler outer;
	final int status;
	final byte[] body;

	ZoneListParseTask(ZoneListResponseHandler res, int status, byte[] body) {
		this.outer = res;
		this.status = status;
		this.body = body;
	}

	@Override
	public void run() {
		try {
			// status is the HTTP code from the success callback; anything but 200 ends the task
			// without touching the UI.
			if (status == 200) {
				String responseStr = new String(body);
				if (null != responseStr) {
					JsonParser parser = new JsonParser();
					JsonObject jo = parser.parse(responseStr).getAsJsonObject();
					if (null != jo && !jo.isJsonNull()) {
						if (CommonJson.parseBooleanBykey(jo,"result")) {
							// The list starts empty so that a reply with missing or null zones
							// still reaches the update runnable, which then shows the empty view.
							ArrayList<ZoneSummary> zoneList = new ArrayList<ZoneSummary>();
							JsonElement elementZones = jo.get("zones");
							if(elementZones != null && !elementZones.isJsonNull()){
								ArrayList<ZoneSummary> zones = ZoneJsonParser.parseJson2LatestCreatedZoneList(elementZones.getAsJsonArray());
								if (zones != null) {
									List<Zone> zoneBoList = new ArrayList<Zone>();
									for (ZoneSummary zone : zones) {
										// Null entries from the parser are skipped, so the posted
										// list holds only real summaries.
										if (zone != null) {
											Zone zoneBo = new Zone();
											zoneBo.setZoneID(zone.getZoneID());
											zoneBo.setZoneName(zone.getZoneName());
											zoneBo.setZoneX(zone.getZoneX());
											zoneBo.setZoneY(zone.getZoneY());
											zoneBo.setZoneCover(zone.getZoneCover());
											
											zoneList.add(zone);
											zoneBoList.add(zoneBo);
										}
									}
									
								}
							}
							outer.activity.handler.post(new ZoneListUpdateRunnable(this,
									zoneList));
						} else {
							outer.activity.handler.post(new HideZoneListProgressRunnable(this));
							outer.activity.app.showToast(R.string.query_data_timeout,
									false);
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}

}
