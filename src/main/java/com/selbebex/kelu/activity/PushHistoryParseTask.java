/*
 * Parses a push-history response on a worker thread and posts the UI update to the activity's
 * handler. On a true result it stores isEnd and the next-page id, broadcasts the new distance for
 * refresh requests, caches the response and posts PushHistoryUpdateTask with the parsed zones. A
 * false result posts PushHistoryErrorTask, and any exception posts an inline reset task.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.bean.Zone;
import com.selbebex.kelu.database.dao.TimedContent;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.service.json.ZoneJsonParser;

import java.util.ArrayList;

class PushHistoryParseTask implements Runnable {

	final PushHistoryQueryCallback callback;

	final int status;

	final byte[] body;

	PushHistoryParseTask(PushHistoryQueryCallback callback, int status, byte[] body) {
		this.callback = callback;
		this.status = status;
		this.body = body;
	}

	@Override
	public void run() {
		try {
			// For a status other than 200, run returns without posting anything.
			if (status == 200) {
				String responseResult = new String(body);
				if (null != responseResult) {
					JsonObject rootObject = new JsonParser().parse(responseResult).getAsJsonObject();
					if (rootObject != null && !rootObject.isJsonNull()) {
						boolean success = CommonJson.parseBooleanBykey(rootObject, "result");
						if (success) {
							callback.activity.isEnd = CommonJson.parseBooleanBykey(rootObject, "isEnd");// 是否可加载更多

							callback.activity.lessMsgId = CommonJson.parseLongBykey(rootObject, "lessMsgID");// 接下一页专用的id

							// Only refresh requests send the distance broadcast, which carries the
							// activity's root message id along with the distance.
							if (callback.refresh) {
								double distance = CommonJson.parseDoubleBykey(rootObject, "distance");
								Intent refreshDistance = new Intent();
								refreshDistance
										.setAction("com.selbebex.kelu.footprint.driftingzone.distance.refresh");
								refreshDistance
										.putExtra("FOOT_PRINT_ROOTMSG_ID", callback.activity.rootMsgId);
								refreshDistance.putExtra(
										"FOOTPRINT_ROOTMSG_FLOAT_DISTANCE", distance);
								callback.activity.sendBroadcast(refreshDistance);
							}

							// The raw response is cached under the activity's cacheKey with the
							// current time only when the returned lessMsgID is 0; a response with
							// a non-zero id is not cached.
							if (callback.activity.lessMsgId == 0) {
								TimedContent cachedZones = new TimedContent();
								cachedZones.setContent(responseResult);
								cachedZones.setTime(System.currentTimeMillis());
								cachedZones.setUrl(callback.activity.cacheKey);
								callback.activity.cacheDatabase.saveCache(cachedZones);
							}

							// The zones are parsed here, before posting, so the update task only
							// has to merge the list.
							ArrayList<Zone> zones = ZoneJsonParser
									.parseJson2ZoneBOList(rootObject.get("zones"));
							callback.activity.handler.post(new PushHistoryUpdateTask(this, zones));
						} else {
							callback.activity.handler.post(new PushHistoryErrorTask(this));
						}
					}
				}
			}
		} catch (Exception e) {

			// This catch runs on the worker thread and posts the view changes to the handler.
			callback.activity.handler.post(new Runnable() {
				// Unlike PushHistoryErrorTask, this reset shows no toast.
				@Override
				public void run() {
					callback.activity.loadingBar.setVisibility(View.GONE);
					callback.activity.pullListView.onRefreshComplete();
					callback.activity.postHideFooter();
					callback.activity.lock.lock();
					callback.activity.loading = false;
					callback.activity.lock.unlock();
				}
			});
		}
	}
}
