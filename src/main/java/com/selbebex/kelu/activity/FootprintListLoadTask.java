/*
 * Parses a friend footprint list response from the owner handler's bytes and passes the parsed
 * list to the activity's handler as a FootprintListUpdateTask. When owner.isRefresh is false, the
 * raw JSON is also cached for the current zone. A false result or any exception removes the list
 * footer, shows a fetch-failed toast and clears the activity's refreshing flag.
 */
package com.selbebex.kelu.activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.Footprint;
import com.selbebex.kelu.database.dao.TimedContent;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.service.json.FootprintJsonParser;

import java.util.ArrayList;

class FootprintListLoadTask implements Runnable{
	final FriendFootprintResponseHandler owner;
	final byte[] responseBytes;
	
	FootprintListLoadTask(FriendFootprintResponseHandler owner, byte[] responseBytes){
		this.owner = owner;
		this.responseBytes = responseBytes;
	}

	@Override
	public void run() {
		try {
			String jsonString = new String(responseBytes);
			// An empty body is ignored and produces no UI change.
			if (null != jsonString && !"".equals(jsonString)) {
				JsonObject jObj = new JsonParser().parse(jsonString).getAsJsonObject();
				if (null != jObj && !jObj.isJsonNull()) {
					boolean result = CommonJson.parseBooleanBykey(jObj, "result");
					if (result) {
						// endReached is taken from the server's isEnd flag before the list itself
						// is parsed.
						owner.activity.endReached = CommonJson.parseBooleanBykey(jObj, "isEnd");
						ArrayList<Footprint> zfrJL = FootprintJsonParser.parseJson2FootprintBOList(jObj.get("messages"));
						if (!owner.isRefresh) {
							TimedContent tObj = new TimedContent();
							tObj.setContent(jsonString);
							tObj.setTime(System.currentTimeMillis());
							// The cache key ends with the zone ID; for zone 5 it is
							// LOCAL_FRIEND_FOOTPRINT_LIST_CACHE_5. Only replacing loads (isRefresh
							// false) overwrite it.
							tObj.setUrl("LOCAL_FRIEND_FOOTPRINT_LIST_CACHE_" + owner.activity.application.getZoneID());
							owner.activity.cacheDatabase.saveCache(tObj);
						}
						// The list is applied through the activity's handler, not on this
						// runnable.
						owner.activity.handler.post(new FootprintListUpdateTask(this, zfrJL));
					}else {
						owner.activity.listView.removeFooterView(owner.activity.footerView);
						owner.activity.application.showToast(R.string.err_get_data_fail, false);
						owner.activity.refreshing = false;
					}
				}
			}
		} catch (Exception e) {
			owner.activity.listView.removeFooterView(owner.activity.footerView);
			owner.activity.application.showToast(R.string.err_get_data_fail, false);
			owner.activity.refreshing = false;
		}
	}
}
