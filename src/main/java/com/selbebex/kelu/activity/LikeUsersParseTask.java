/*
 * Parses a like-users response on a worker thread and hands the outcome to the activity's handler.
 * LikeUsersQueryCallback creates it with the HTTP status and raw body. A true result saves the
 * parsed users to the local user store and posts LikeUsersRefreshDoneTask with those users and the
 * returned maxID. A false result posts LikeUsersEmptyResultTask, and any exception posts
 * LikeUsersParseErrorTask.
 */
package com.selbebex.kelu.activity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.database.UserManager;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.service.json.UserJsonParser;

import java.util.ArrayList;

class LikeUsersParseTask implements Runnable {

	final LikeUsersQueryCallback callback;

	final int status;

	final byte[] body;

	LikeUsersParseTask(LikeUsersQueryCallback callback, int status, byte[] body) {
		this.callback = callback;
		this.status = status;
		this.body = body;
	}

	@Override
	public void run() {
		// For any status other than 200, run returns without posting a task.
		if (status == 200) {
			String result = new String(body);
			if (null != result) {
				try {
					// A body that is not a JSON object makes getAsJsonObject throw, and the catch
					// below turns that into the parse-error task.
					JsonObject rootObject = new JsonParser().parse(result).getAsJsonObject();
					if (rootObject != null && !rootObject.isJsonNull()) {
						boolean success = CommonJson.parseBooleanBykey(rootObject, "result");
						if (success) {

							// isEnd is written here on the worker thread, before the done task is
							// posted; LikeUsersLoadMoreListener reads it to stop paging.
							callback.activity.isEnd = CommonJson.parseBooleanBykey(rootObject, "isEnd");

							JsonElement userJson = rootObject.get("users");

							long maxId = CommonJson.parseLongBykey(rootObject, "maxID");
							ArrayList<UserInfo2> userList = null;

							if (userJson != null && !userJson.isJsonNull()) {
								JsonArray array = userJson.getAsJsonArray();
								userList = UserJsonParser.parseJson2UserInfoList(array);

								// Only a non-empty list is saved. A missing or null "users" entry
								// leaves userList null, which the done task treats as no new rows.
								if (userList != null && userList.size() > 0) {
									UserManager.getInstance(callback.activity.getApplicationContext()).saveBatchUsers(
											userList);
								}
							}

							// The users are appended to displayList in the posted done task, on the UI
							// thread, where the adapter hears of the change at once.
							callback.activity.handler.post(new LikeUsersRefreshDoneTask(this, maxId, userList));

						} else {
							callback.activity.handler.post(new LikeUsersEmptyResultTask(this));
						}
					}
				} catch (Exception e) {
					callback.activity.handler.post(new LikeUsersParseErrorTask(this));
				}
			}
		}
	}
}
