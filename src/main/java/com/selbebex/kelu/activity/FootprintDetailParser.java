/*
 * Parses the footprint detail response on a pool thread. A true result becomes a Footprint, the
 * raw response is cached under the footprint id, and FootprintDetailApplier is posted; a false
 * result or any exception shows the load-failure toast.
 */
package com.selbebex.kelu.activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.Footprint;
import com.selbebex.kelu.database.dao.TimedContent;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.service.json.FootprintJsonParser;

class FootprintDetailParser implements Runnable {
	byte[] responseBody;
	FootprintDetailRequestCallback host;
	FootprintDetailParser(FootprintDetailRequestCallback host,byte[] responseBody){
		this.host = host;
		this.responseBody = responseBody;
	}
	@Override
	public void run() {
		try {
			String responseStr = new String(responseBody);
			// An empty body skips all parsing, and only the progress dialog is dismissed.
			if (responseStr != null && !"".equals(responseStr)) {
				JsonObject getFootprint = new JsonParser().parse(responseStr).getAsJsonObject();
				if (getFootprint != null && !getFootprint.isJsonNull()) {
					boolean result = CommonJson
							.parseBooleanBykey(getFootprint, "result");
					if (result) {
						JsonObject footprintJson = getFootprint.get("message").getAsJsonObject();
						final Footprint footprint = FootprintJsonParser.parseJson2FootprintBO(footprintJson);
						
						TimedContent cache = new TimedContent();
						cache.setContent(responseStr);
						cache.setTime(System.currentTimeMillis());
						// The whole response, not just the message object, is cached; footprintId
						// 7 gives the key FOOTPRINT_CACHE_7.
						cache.setUrl("FOOTPRINT_CACHE_"+host.activity.footprintId);
						host.activity.database.saveCache(cache);
						
						host.activity.handler.post(new FootprintDetailApplier(this,footprint));
					} else {
						host.activity.app.showToast(R.string.err_get_data_fail, false);
					}
				}
			}
		} catch (Exception e) {
			host.activity.app.showToast(R.string.err_get_data_fail, false);
		} finally {
			// Posted from finally so the progress dialog closes on every path, including
			// exceptions.
			host.activity.handler.post(new ProgressDismisser(this));
		}
			
	}
}
