/*
 * Handles the reply to a neighbouring-zone lookup sent from the map touch listener. It parses the
 * zones array, caches a non-empty list in zonesByCoordinate under activity.zoneCoordinate, and
 * replaces the info window overlay with one built from that list. The requested flag, set when the
 * lookup starts, is cleared on failure, on a false result and on a parse error as well, so a later
 * touch may query again.
 */
package com.selbebex.kelu.activity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.bean.Zone;
import com.selbebex.kelu.map.ZoneItemizedOverlay;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.service.json.ZoneJsonParser;

import java.util.ArrayList;

import org.apache.http.Header;

class ZoneMapResponseHandler extends KeluResponseHandler {

	final ZoneMapActivity activity;

	ZoneMapResponseHandler(ZoneMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void keluOnFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		// Clearing the flag lets the next touch-up send a new lookup.
		activity.requested = false;
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers,byte[] responseBody){
		try {
			if (200 == statusCode) {
				String responseStr = new String(responseBody);
				if (null != responseStr) {
					JsonParser parser = new JsonParser();
					JsonObject jo = parser.parse(responseStr).getAsJsonObject();
					if (null != jo && !jo.isJsonNull()) {
						if (CommonJson.parseBooleanBykey(jo, "result")) {
							//解析边缘的小区
							ArrayList<Zone> zones = new ArrayList<Zone>();
							JsonElement elementZones = jo.get("zones");
							if(elementZones != null && !elementZones.isJsonNull()){
								ArrayList<Zone> z = ZoneJsonParser.parseJson2ZoneBOList(elementZones.getAsJsonArray());
								if (z != null && z.size() > 0) {
									for(Zone zone : z){
										zones.add(zone);
									}
								}
							}

							// This is reached only on a 200 with a true result. Other status
							// codes leave requested true, which blocks further lookups.
							activity.requested = false;
							// An empty reply is not cached, so touching the same cell later asks
							// the server again.
							if (zones != null && zones.size() > 0) {
								activity.zonesByCoordinate.put(activity.zoneCoordinate, zones);
								// The old overlay is removed and the map refreshed before the new
								// one is added, so only one info window overlay sits on the map.
								if (activity.infoWindowOverlay != null) {
									activity.mapView.removeOverlay(activity.infoWindowOverlay);
									activity.mapView.refreshMap();
								}
								activity.infoWindowOverlay = new ZoneItemizedOverlay(
										activity, zones, activity.zone);
								activity.infoWindowOverlay
										.setOnTapListener(activity.infoWindowListener);
								activity.mapView.addOverlay(activity.infoWindowOverlay);
								activity.mapView.invalidate();
							}

						}else{
							activity.requested = false;
						}
					}
				}
			}
		} catch (Exception e) {
			//ignore
			activity.requested = false;
		} 
	}
}
