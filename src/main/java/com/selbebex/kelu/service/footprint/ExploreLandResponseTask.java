/*
 * Parses an explore-new-land reply on a worker thread for an ExploreNewLandResponseHandler. On a
 * true "result" it copies the zone grid gaps, the accuracy level and the advised zone name,
 * description and cover URL into the zone manager and into saved application settings. It then
 * broadcasts the succeed action carrying those values, the named flag, any zones and the owner's
 * errorType. A false result or any exception broadcasts the failed action; a non-200 status sends
 * nothing.
 */
package com.selbebex.kelu.service.footprint;

import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.bean.Zone;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.service.json.ZoneJsonParser;

import java.util.ArrayList;

class ExploreLandResponseTask implements Runnable {

	final ExploreNewLandResponseHandler owner;
	final int statusCode;
	final byte[] body;

	ExploreLandResponseTask(ExploreNewLandResponseHandler owner,
			int statusCode, byte[] body) {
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
						boolean isSucceed = CommonJson.parseBooleanBykey(json,
								"result");
						boolean isNamed = CommonJson.parseBooleanBykey(json,
								"isNamed");

						if (isSucceed) {
							int width = CommonJson.parseIntBykey(json,
									"zoneWidthGap");
							int height = CommonJson.parseIntBykey(json,
									"zoneHeightGap");
							// The accuracy level is stored in zoneManager.maxRetry and saved from
							// there below, so the in-memory and saved values agree.
							owner.zoneManager.maxRetry = CommonJson
									.parseIntBykey(json,
											"coordinateAccuracyLevel");
							String adviceZoneName = CommonJson.parseStrBykey(
									json, "adviceZoneName");
							String adviceZoneDesc = CommonJson.parseStrBykey(
									json, "adviceZoneDesc");
							String adviceZoneCoverUrl = CommonJson.parseStrBykey(
									json, "zoneCoverUrl");

							owner.zoneManager.adviceZoneName = adviceZoneName;
							owner.zoneManager.adviceZoneDesc = adviceZoneDesc;
							owner.zoneManager.adviceZoneCoverUrl = adviceZoneCoverUrl;

							owner.zoneManager.application.saveZoneWidthGap(width);
							owner.zoneManager.application.saveZoneHeightGap(height);
							owner.zoneManager.application
								.saveCoordinateAccuracyLevel(owner.zoneManager.maxRetry);
							Intent intent = new Intent();
							intent.putExtra("ISNAMED", isNamed);
							// ZONE_LIST is attached only when the zone is named and "zones" is a
							// present, non-empty array. An unnamed result carries only the advice
							// extras and ISNAMED false.
							if (isNamed) {
								JsonElement zoneListJsonEle = json
										.get("zones");
								if (zoneListJsonEle != null
										&& !zoneListJsonEle.isJsonNull()) {
									ArrayList<Zone> zoneBoList = ZoneJsonParser
											.parseJson2ZoneBOList(zoneListJsonEle
													.getAsJsonArray());
									if (zoneBoList != null && zoneBoList.size() > 0) {
										intent.putExtra("ZONE_LIST",
												zoneBoList);
									}
								}
							}
							intent.putExtra("ADVICE_ZONE_NAME",
									adviceZoneName);
							intent.putExtra("ADVICE_ZONE_DESC",
									adviceZoneDesc);
							intent.putExtra("ADVICE_ZONE_COVER_URL",
									adviceZoneCoverUrl);
							owner.zoneManager.application.setHasExploreLand(true);
							intent.setAction("com.selbebex.kelu.expore.newland.succeed");
							// The error type comes from the owning handler, not from the reply.
							intent.putExtra("NAME_ZONE_ERROR_TYPE",
									owner.errorType);
							owner.zoneManager.service.sendBroadcast(intent);
							// As in the location task, the explore time is saved only after
							// broadcasting.
							owner.zoneManager.application
									.saveExploreLandTime(System
											.currentTimeMillis());
						} else {
							Intent intent = new Intent();
							intent.setAction("com.selbebex.kelu.expore.newland.failed");
							owner.zoneManager.service.sendBroadcast(intent);
						}
					}
				}
			}
		} catch (Exception e) {
			Intent intent = new Intent();
			intent.setAction("com.selbebex.kelu.expore.newland.failed");
			owner.zoneManager.service.sendBroadcast(intent);
		}

	}

}
