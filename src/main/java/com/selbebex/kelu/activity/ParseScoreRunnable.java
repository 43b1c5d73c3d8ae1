/*
 * Background parser for the user score reply, run on the thread pool by UserScoreCallback. When
 * result is true and the calculation is marked done, it copies each present numeric field into the
 * activity's score fields and posts the view update; otherwise it posts one of several score-panel
 * tasks depending on how the reply fell short. All UI work goes through the activity's handler,
 * while the fields are written from this thread.
 */
package com.selbebex.kelu.activity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.util.ErrorCodes;

class ParseScoreRunnable implements Runnable {

	final UserScoreCallback callback;
	final byte[] body;

	ParseScoreRunnable(UserScoreCallback callback, byte[] body) {
		this.callback = callback;
		this.body = body;
	}

	@Override
	public void run() {
		String response = new String(body);
		// An empty body skips everything, so no task is posted at all.
		if (response != null && response.length() > 0) {
			try {
				JsonParser parser = new JsonParser();
				JsonObject object = parser.parse(response).getAsJsonObject();
				if (object != null && !object.isJsonNull()) {
					boolean result = CommonJson.parseBooleanBykey(object, "result");
					if (result) {
						// A missing or null flag leaves loaded as it was, so the branch below then
						// uses the activity's earlier value.
						JsonElement e = object.get("isOrgMemberScoreCalDone");
						if (e != null && !e.isJsonNull()) {
							callback.activity.loaded = e.getAsBoolean();
						}
						if (callback.activity.loaded) {
							// Each field is copied only when present and non-null; an absent key
							// keeps the activity's earlier value rather than zeroing it.
							e = object.get("nowTime");
							if (e != null && !e.isJsonNull()) {
								// totalScore is taken from the nowTime key.
								callback.activity.totalScore = e.getAsLong();
							}

							e = object.get("totalScoreThisWeek");
							if (e != null && !e.isJsonNull()) {
								callback.activity.weekScore = e.getAsLong();
							}

							e = object.get("historyScore");
							if (e != null && !e.isJsonNull()) {
								callback.activity.historicalScore = e.getAsLong();
							}

							e = object.get("todayScore");
							if (e != null && !e.isJsonNull()) {
								callback.activity.todayScore = e.getAsLong();
							}

							e = object.get("historyFootprintCount");
							if (e != null && !e.isJsonNull()) {
								callback.activity.historicalFootprintValue = e.getAsLong();
							}
							e = object.get("historyLikeCount");
							if (e != null && !e.isJsonNull()) {
								callback.activity.historicalLikeValue = e.getAsLong();
							}
							e = object.get("historyBeLikedCount");
							if (e != null && !e.isJsonNull()) {
								callback.activity.historicalLikedValue = e.getAsLong();
							}
							e = object.get("historyFootprintReplyCount");
							if (e != null && !e.isJsonNull()) {
								callback.activity.historicalReplyValue = e.getAsLong();
							}
							e = object.get("historyFootprintBeRepliedCount");
							if (e != null && !e.isJsonNull()) {
								callback.activity.historicalRepliedValue = e.getAsLong();
							}
							e = object.get("todayFootprintCount");
							if (e != null && !e.isJsonNull()) {
								callback.activity.todayFootprintValue = e.getAsLong();
							}
							e = object.get("todayLikeCount");
							if (e != null && !e.isJsonNull()) {
								callback.activity.todayLikeValue = e.getAsLong();
							}
							e = object.get("todayBeLikedCount");
							if (e != null && !e.isJsonNull()) {
								callback.activity.todayLikedValue = e.getAsLong();
							}
							e = object.get("todayFootprintReplyCount");
							if (e != null && !e.isJsonNull()) {
								callback.activity.todayReplyValue = e.getAsLong();
							}
							e = object.get("todayFootprintBeRepliedCount");
							if (e != null && !e.isJsonNull()) {
								callback.activity.todayRepliedValue = e.getAsLong();
							}

							// Posted only after every field above has been set, so the update sees
							// the whole batch.
							callback.activity.handler.post(new UpdateWeekScoreViewsTask(this));

						} else {
							// Calculation not marked done: posts the panel task instead of the
							// score update.
							callback.activity.handler.post(new ShowScorePanelTask(this));
						}
					} else {
						// A false result is acted on only for the statistics-not-done code; any
						// other error code posts nothing.
						int errorCode = CommonJson.parseIntBykey(object, "errorCode");
						if (errorCode == ErrorCodes.ERR_ORGANIZATION_STATISTIC_TASK_NOT_DONE) {
							callback.activity.handler.post(new ShowScorePanelAltTask(this));
						}
					}
				}
			} catch (Exception ex) {
				// Any parse or type failure, for example a field holding text that makes getAsLong
				// throw, posts the third panel task.
				callback.activity.handler.post(new ShowScorePanelThirdTask(this));
			}
		}
	}
}
