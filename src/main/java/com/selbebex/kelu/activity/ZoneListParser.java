/*
 * Parses the footprint response for FootprintDetail2Activity on a pool thread. A true result
 * yields a Footprint and the totalZoneCount value; the raw response is cached and ZoneListApplier
 * is posted with both. A false result or an exception shows the load-failure toast, and
 * DismissProgressRunnable is posted from finally so the progress display closes on every path.
 */
package com.selbebex.kelu.activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.Footprint;
import com.selbebex.kelu.database.dao.TimedContent;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.service.json.FootprintJsonParser;

class ZoneListParser implements Runnable {

		final ZoneListResponseHandler2 handler;
		final byte[] responseBody;
		ZoneListParser(ZoneListResponseHandler2 handler,byte[] responseBody){
			this.handler = handler;
			this.responseBody = responseBody;
		}
		
		@Override
		public void run() {
			try {
				String responseStr = new String(responseBody);
				if (responseStr != null && !"".equals(responseStr)) {
					JsonObject getFootprint = new JsonParser().parse(
							responseStr).getAsJsonObject();
					if (getFootprint != null
							&& !getFootprint.isJsonNull()) {
						boolean result = CommonJson.parseBooleanBykey(
								getFootprint, "result");
						if (result) {
							JsonObject footprintJson = getFootprint
									.get("message").getAsJsonObject();
							final Footprint footprint = FootprintJsonParser
									.parseJson2FootprintBO(footprintJson);
							// Read from the top-level object beside message, not from inside the
							// footprint JSON.
							long totalCount = CommonJson.parseLongBykey(getFootprint, "totalZoneCount");
							
							TimedContent cache = new TimedContent();
							cache.setContent(responseStr);
							cache.setTime(System.currentTimeMillis());
							// Same FOOTPRINT_CACHE_ key pattern as FootprintDetailParser but saved
							// to cacheDb; footprintId 7 gives FOOTPRINT_CACHE_7.
							cache.setUrl("FOOTPRINT_CACHE_"+ handler.activity.footprintId);
							handler.activity.cacheDb.saveCache(cache);

							handler.activity.handler.post(new ZoneListApplier(this,footprint,totalCount));
						} else {
							handler.activity.app.showToast(
									R.string.err_get_data_fail, false);
						}
					}
				}
			} catch (Exception e) {
				handler.activity.app.showToast(
						R.string.err_get_data_fail, false);
			} finally {
				 handler.activity.handler.post(new DismissProgressRunnable(this));
			}
				
		}
	}
