/*
 * Background task that parses the friend list response passed on by FriendListResponseHandler. On
 * HTTP 200 with a true result field, it batch-saves any returned users through UserManager. It
 * then posts an InviteAdapterRefresher to the activity's handler, so the list changes happen on
 * the main thread. A non-200 status, a false result or any parse exception ends the task without
 * touching the UI.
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

class InviteUsersResultParser implements Runnable {
	
	final FriendListResponseHandler owner;
	final int statusCode;
	final byte[] responseBytes;
	
	InviteUsersResultParser(FriendListResponseHandler handler, int sc, byte[] rb) {
		owner = handler;
		statusCode = sc;
		responseBytes = rb;
	}

	@Override
	public void run() {
		if(statusCode != 200) return;
		String result = new String(responseBytes);
		if (result != null) {
			try {
				JsonParser parser = new JsonParser();
				// getAsJsonObject throws if the body is not a JSON object; the catch below
				// swallows that.
				JsonObject rootJsonobj = parser.parse(result).getAsJsonObject();
				if (rootJsonobj == null || rootJsonobj.isJsonNull()) {
					return ;
				}						
				boolean success = CommonJson.parseBooleanBykey(rootJsonobj, "result");
				if (success) {
					ArrayList<Integer> uids = new ArrayList<Integer>();
					JsonElement usersJson =  rootJsonobj.get("users");
					// A missing or JSON-null users field still leads to the refresh being posted.
					if(usersJson != null && !usersJson.isJsonNull()) {
						JsonArray ua = usersJson.getAsJsonArray();
						ArrayList<UserInfo2> users = UserJsonParser.parseJson2UserInfoList(ua);
						if(users != null && users.size() > 0) {
							UserManager um = UserManager.getInstance(owner.activity.getApplicationContext());
							for(UserInfo2 ui : users) {
								uids.add(ui.getUid());
							}
							um.saveBatchUsers(users);
						}
					}
					owner.activity.handler.post(new InviteAdapterRefresher(this));
				} else {
					CommonJson.parseIntBykey(rootJsonobj, "errorCode");
				}
			} catch (Exception e) {
			}
		}
	}
	
}
