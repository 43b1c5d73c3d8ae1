/*
 * Parses the new-feed reply in the background and, for each organization listed under "messages",
 * stores its unread count and its most recent thread and footprint ids for the current user. Once
 * a true "result" is seen, it records the check time and broadcasts a success action, even when
 * the list is absent or empty. A false result, an empty body or any exception sends nothing. An
 * exception partway through the list leaves the earlier entries saved.
 */
package com.selbebex.kelu.service.footprint;

import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.service.json.CommonJson;

class NewFeedParser implements Runnable {

	/**
	 * Used only to reach the owner's application and service.
	 */
	final NewFeedCallback callback;
	final byte[] body;
	
	NewFeedParser(NewFeedCallback callback, byte[] body) {
		this.callback = callback;
		this.body = body;
	}

	@Override
	public void run() {
		
		try {
			String responseBodyJson = new String(body);
			if (responseBodyJson != null && !"".equals(responseBodyJson)) {
				JsonElement jelement = new JsonParser().parse(responseBodyJson);
				JsonObject jobject = jelement.getAsJsonObject();

				if (jobject != null && !jobject.isJsonNull()) {
					boolean result = CommonJson.parseBooleanBykey(jobject,
							"result");
					if (result) {

						JsonElement msgs = jobject.get("messages");
						if(msgs != null) {
							if(!msgs.isJsonNull()) {
								JsonArray jArray = msgs.getAsJsonArray();
								for (JsonElement jEle : jArray) {
									if(jEle != null) {
										if(!jEle.isJsonNull()) {
											JsonObject jObj = jEle.getAsJsonObject();
											if(jObj != null) {
												if(!jObj.isJsonNull()) {

													JsonElement orgId = jObj.get("orgID");
													JsonElement msgNotReadCount = jObj.get("msgNotReadCount");
													JsonElement recentPostId = jObj.get("recentThreadID");
													JsonElement recentFootprintId = jObj.get("recentFootprintID");
													
													int selfId = callback.owner.application.getUid();
													// Missing or JSON-null fields default to zero; for
													// example, an entry with only orgID 12 and
													// msgNotReadCount 3 is saved as 12, 3, 0, 0.
													long _orgId = 0l;
													int _msgNotReadCount = 0;
													long _recentPostId = 0l;
													long _recentFootprintId = 0l;
													if(orgId != null && !orgId.isJsonNull())
														_orgId = orgId.getAsLong();
													if(msgNotReadCount != null && !msgNotReadCount.isJsonNull())
														_msgNotReadCount = msgNotReadCount.getAsInt();
													if(recentPostId != null && !recentPostId.isJsonNull())
														_recentPostId = recentPostId.getAsLong();
													if(recentFootprintId != null && !recentFootprintId.isJsonNull())
														_recentFootprintId = recentFootprintId.getAsLong();
													
													
													callback.owner.application.saveMyOrgNewFeedInfo(selfId, _orgId,
															_msgNotReadCount, _recentPostId, _recentFootprintId);
												}
											}
										}
									}
								}
							}
						}
						
						// Recorded after the loop, so the stored time marks a parse that got
						// through the whole list.
						callback.owner.application.saveCheckMyOrgNewFeedTime(System.currentTimeMillis());
						Intent intent = new Intent();
						intent.setAction("com.selbebex.kelu.check.my.org.new.feed.success");
						callback.owner.service.sendBroadcast(intent);
					}
				}
			}
		} catch (Exception e) {
		}
	}

}
