/*
 * Parses the latest-visitors response on a pool thread and passes the result to ZoneInfoActivity's
 * main-thread handler. Users from the "users" array are saved in one batch through UserManager,
 * and the "betweenTimeMap" object becomes a map from integer key to string. Both are written into
 * the activity's visitors and visitTimes fields before LatestVisitorsShowRunnable is posted, so
 * the show step reads them only after they are set. A false "result" posts
 * LatestVisitorsFailRunnable instead.
 */
package com.selbebex.kelu.activity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.database.UserManager;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.service.json.UserJsonParser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

class LatestVisitorsParseRunnable implements Runnable {

	final LatestVisitorsResponseHandler response;

	final int statusCode;

	final byte[] body;

	LatestVisitorsParseRunnable(LatestVisitorsResponseHandler response,
			int statusCode, byte[] body) {
		this.response = response;
		this.statusCode = statusCode;
		this.body = body;
	}

	/**
	 * Any status other than 200 ends the run with nothing posted, and the loading image stays as
	 * it is.
	 */
	@Override
	public void run() {
		// A body that is not a JSON object posts the failure runnable.
		if (statusCode == 200) {
			String jsonStr = new String(body);
			if (jsonStr != null) {
				JsonObject jobj;
				try {
					jobj = new JsonParser().parse(jsonStr).getAsJsonObject();
				} catch (RuntimeException e) {
					response.activity.handler
							.post(new LatestVisitorsFailRunnable(this));
					return;
				}
				if (jobj == null || jobj.isJsonNull()) {
					return;
				}
				boolean success = CommonJson.parseBooleanBykey(jobj, "result");
				if (success) {
					// When "users" is absent or null, this empty list stays as the result, so the
					// show step gets an empty list.
					ArrayList<UserInfo2> users = new ArrayList<UserInfo2>();
					JsonElement ueJson = jobj.get("users");
					if (ueJson != null && !ueJson.isJsonNull()) {
						users = UserJsonParser
								.parseJson2UserInfoList(ueJson
										.getAsJsonArray());
						if (users != null && users.size() > 0) {
							UserManager
									.getInstance(
											response.activity
													.getApplicationContext())
									.saveBatchUsers(
											users);
						}
					}

					HashMap<Integer, String> timeMap = new HashMap<Integer, String>();
					ueJson = jobj.get("betweenTimeMap");
					if (ueJson != null && !ueJson.isJsonNull()) {
						// TimeMapTypeToken gives Gson the full generic type, so string keys become
						// Integer keys: {"7":"x"} yields key 7.
						Type type = new TimeMapTypeToken(this).getType();
						Gson gson = new Gson();
						timeMap = gson.fromJson(ueJson, type);
					}
					// These fields are written on the pool thread; the post that follows hands
					// them over to the main thread.
					response.activity.visitors = users;
					response.activity.visitTimes = timeMap;
					response.activity.handler
							.post(new LatestVisitorsShowRunnable(this));
				} else {
					response.activity.handler
							.post(new LatestVisitorsFailRunnable(this));
					int errorCode = CommonJson.parseIntBykey(jobj, "errorCode");
				}
			}
		}
	}
}
