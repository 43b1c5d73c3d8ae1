/*
 * Parses an explore-land reply on the application thread pool, away from the HTTP callback, and
 * moves the ZoneManager's last location onto the first zone returned. On success it writes the
 * shared manager.lastLocation, saves the accuracy level held in manager.maxRetry and the explore
 * time, and broadcasts the succeed action with only that first zone. A false result, an empty zone
 * list or a parse exception broadcasts the failed action.
 */
package com.selbebex.kelu.service.footprint;

import android.content.Intent;

import com.amap.api.location.AMapLocation;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.bean.Zone;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.service.json.ZoneJsonParser;

import java.util.ArrayList;

class ExploreLandLocationTask implements Runnable {

	final ExploreLandResponseHandler owner;
	final int statusCode;
	final byte[] body;

	ExploreLandLocationTask(ExploreLandResponseHandler owner, int statusCode, byte[] body) {
		this.owner = owner;
		this.statusCode = statusCode;
		this.body = body;
	}

	@Override
	public void run() {
		try {
			// A non-200 status sends nothing.
			if (statusCode == 200) {
				String jsonStr = new String(body);
				if (jsonStr != null) {
					JsonParser parser = new JsonParser();
					JsonObject json = parser.parse(jsonStr).getAsJsonObject();
					if (json != null && !json.isJsonNull()) {
						boolean isSucceed = CommonJson.parseBooleanBykey(json, "result");
						if (isSucceed) {
							ArrayList<Zone> zoneBoList = ZoneJsonParser
									.parseJson2ZoneBOList(json.get("zones"));
							if (zoneBoList.size() > 0) {
								// lastLocation is created only when absent, with the first zone's
								// getAddress() value passed to the AMapLocation constructor. An
								// existing one keeps its other fields and only gets new
								// coordinates.
								if (owner.manager.lastLocation == null) {
									owner.manager.lastLocation = new AMapLocation(zoneBoList.get(0).getAddress());
								}
								// Coordinates are set to the first zone's own on success.
								owner.manager.lastLocation.setLongitude(zoneBoList.get(0).getNamedLongitude());
								owner.manager.lastLocation.setLatitude(zoneBoList.get(0).getNamedLatitude());
								// Saves the current manager.maxRetry as the coordinate accuracy
								// level; this task does not read that level from the reply.
								owner.manager.application.saveCoordinateAccuracyLevel(owner.manager.maxRetry);
								Intent intent = new Intent();
								intent.putExtra("ISNAMED", true);
								// ZONE_LIST carries a one-element list even when the server
								// returned several zones, and ISNAMED is always true on this path.
								ArrayList<Zone> list = new ArrayList<Zone>();
								list.add(zoneBoList.get(0));
								intent.putExtra("ZONE_LIST", list);
								owner.manager.application.setHasExploreLand(true);
								intent.setAction("com.selbebex.kelu.expore.newland.succeed");
								owner.manager.service.sendBroadcast(intent);
								// The explore time is saved only after the succeed broadcast has
								// been sent.
								owner.manager.application.saveExploreLandTime(System.currentTimeMillis());
							} else {
								Intent intent = new Intent();
								intent.setAction("com.selbebex.kelu.expore.newland.failed");
								owner.manager.service.sendBroadcast(intent);
							}
						} else {
							Intent intent = new Intent();
							intent.setAction("com.selbebex.kelu.expore.newland.failed");
							owner.manager.service.sendBroadcast(intent);
						}
					}
				}
			}
		} catch (Exception e) {
			Intent intent = new Intent();
			intent.setAction("com.selbebex.kelu.expore.newland.failed");
			owner.manager.service.sendBroadcast(intent);
		}
	}

}
