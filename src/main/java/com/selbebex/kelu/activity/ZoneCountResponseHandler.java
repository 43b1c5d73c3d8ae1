/*
 * Shows how many zones a city has from a JSON reply with result and zoneCount fields, falling back
 * to a count of 1 when the request fails or result is false.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.R;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;
import com.selbebex.kelu.service.json.CommonJson;

import org.apache.http.Header;

class ZoneCountResponseHandler extends KeluResponseHandler{

	final ZoneMapActivity activity;

	ZoneCountResponseHandler(ZoneMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void keluOnFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		
		// A failed request still shows the tip, with 1 as its count.
		activity.zoneCountText.setVisibility(View.VISIBLE);
		activity.zoneCountText.setText(activity.getString(R.string.zone_city_zones_count_tip, 1));
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers,byte[] responseBody){
		try {
			// A success callback with any status other than 200 leaves the count text as it was.
			if (200 == statusCode) {
				String responseStr = new String(responseBody);
				if (null != responseStr) {
					JsonParser parser = new JsonParser();
					// getAsJsonObject throws when the body is not a JSON object; the catch below
					// swallows it and the text stays unchanged.
					JsonObject jo = parser.parse(responseStr).getAsJsonObject();
					if (null != jo && !jo.isJsonNull()) {
						if (CommonJson.parseBooleanBykey(jo, "result")) {
							// For example, a reply of {"result":true,"zoneCount":5} shows the tip
							// formatted with 5.
							int zoneCount = CommonJson.parseIntBykey(jo, "zoneCount");
							activity.zoneCountText.setVisibility(View.VISIBLE);
							activity.zoneCountText.setText(activity.getString(R.string.zone_city_zones_count_tip, zoneCount));
						}else{
							activity.zoneCountText.setVisibility(View.VISIBLE);
							activity.zoneCountText.setText(activity.getString(R.string.zone_city_zones_count_tip, 1));
						}
					}
				}
			}
		} catch (Exception e) {
			//ignore
		} 
	}
}
