/*
 * Parses a queryUser reply on the thread pool, saves the returned users in one batch, and
 * broadcasts their uids in reply order. Only status 200 with a true result broadcasts. A false
 * result, a non-object body or any exception produces no broadcast, at most a log line.
 */
package com.selbebex.kelu.service.footprint;

import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.database.UserManager;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.service.json.UserJsonParser;
import com.selbebex.kelu.util.LogUtils;

import java.util.ArrayList;

import org.apache.http.HttpStatus;

class QueryUserParseTask implements Runnable {

	final QueryUserHandler handler;
	final int statusCode;
	final byte[] body;

	QueryUserParseTask(QueryUserHandler handler, int statusCode, byte[] body) {
		this.handler = handler;
		this.statusCode = statusCode;
		this.body = body;
	}

	@Override
	public void run() {
		if (statusCode == HttpStatus.SC_OK) {
			String jsonStr = new String(body);
			if (jsonStr != null) {
				try {
					JsonParser parser = new JsonParser();
					JsonElement jsonElement;
					JsonObject obj;
					jsonElement = parser.parse(jsonStr);
					obj = jsonElement.getAsJsonObject();
					if (obj == null || obj.isJsonNull()) {
						return;
					}
					boolean result = CommonJson.parseBooleanBykey(obj, "result");
					if (result){
						// Stays empty when users is missing, null or empty, and the success
						// broadcast is still sent with it.
						ArrayList<Integer> queryUidList = new ArrayList<Integer>();
						JsonElement usersObj = obj.get("users");
						if (usersObj != null && !usersObj.isJsonNull()){
							ArrayList<UserInfo2> userList = UserJsonParser.parseJson2UserInfoList(usersObj.getAsJsonArray());
							if (userList != null && userList.size() > 0){
								UserManager userManager = UserManager.getInstance(handler.manager.application);
								for (UserInfo2 item: userList){
									queryUidList.add(item.getUid());
								}
								// Runs after the uids are collected. If saving throws, the catch
								// logs it and no broadcast is sent.
								userManager.saveBatchUsers(userList);
							}
						}
						Intent intent = new Intent();
						intent.setAction("com.selbebex.kelu.query.user.succeed");
						intent.putExtra("QUERY_UID_LIST", queryUidList);
						handler.manager.service.sendBroadcast(intent);
					}
				} catch (Exception e) {
					LogUtils.e("[HttpUserManager]",
							"queryUser. keluOnSuccess called. decode json failed. error="
									+ e);
				}
			}
		}
	}

}
