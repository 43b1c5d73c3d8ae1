/*
 * Parses a friend-list reply on the thread pool and stores each returned user, plus a Friend link
 * from the requesting uid to that user. It then reports the outcome by broadcast. A success
 * broadcast carries the returned user IDs in reply order and the isEnd flag. A false result, or
 * any parse or save exception, produces the fail broadcast. A status other than 200 produces no
 * broadcast at all.
 */
package com.selbebex.kelu.service.footprint;

import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.database.UserFriendManager;
import com.selbebex.kelu.database.UserManager;
import com.selbebex.kelu.database.dao.Friend;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.service.json.UserJsonParser;

import java.util.ArrayList;

import org.apache.http.HttpStatus;

class FriendListParseTask implements Runnable {

	final FriendListHandler handler;
	final int statusCode;
	final byte[] body;

	FriendListParseTask(FriendListHandler handler, int statusCode, byte[] body) {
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
					// getAsJsonObject throws when the body is a JSON array or primitive, and the
					// catch turns that into a fail broadcast.
					obj = jsonElement.getAsJsonObject();
					if (obj == null || obj.isJsonNull()) {
						return;
					}
					boolean result = CommonJson.parseBooleanBykey(obj, "result");
					if (result) {
						boolean isend = CommonJson.parseBooleanBykey(obj, "isEnd");
						ArrayList<Integer> userIDList = new ArrayList<Integer>();
						JsonElement usersObj = obj.get("users");
						if (usersObj != null && !usersObj.isJsonNull()) {
							ArrayList<UserInfo2> userList = UserJsonParser
									.parseJson2UserInfoList(usersObj
											.getAsJsonArray());
							// Example: for requesting uid 3 and returned users with uids 5 and 9,
							// Friend rows (3,5) and (3,9) are saved one at a time, both users are
							// then saved in one batch, and the list [5, 9] is broadcast.
							if (userList != null && userList.size() > 0) {
								UserManager userManager = UserManager
										.getInstance(handler.manager.application);
								UserFriendManager uFriendManager = UserFriendManager
										.getInstance(handler.manager.application);
								for (UserInfo2 item : userList) {
									int friendId = item.getUid();
									Friend uFriend = new Friend();
									uFriend.setUid(handler.uid);
									uFriend.setFriendUid(friendId);
									uFriendManager.saveUserFriend(uFriend);
									userIDList.add(friendId);
								}
								userManager.saveBatchUsers(userList);

							}
						}
						// Sent even when users is missing, null or empty; the ID list is then
						// empty, but the receiver still gets isEnd.
						Intent intent = new Intent();
						intent.setAction("com.selbebex.kelu.get.user.friend.list.success");
						intent.putIntegerArrayListExtra("USER_FRIEND_ID_LIST",
								userIDList);
						intent.putExtra("USER_FRIEND_ISEND", isend);
						handler.manager.service.sendBroadcast(intent);
					} else {
						Intent intent = new Intent();
						intent.setAction("com.selbebex.kelu.get.user.friend.list.fail");
						handler.manager.service.sendBroadcast(intent);
					}

				} catch (Exception e) {
					// Catches malformed JSON, a users value that is not an array, and any
					// exception thrown by the database managers.
					Intent intent = new Intent();
					intent.setAction("com.selbebex.kelu.get.user.friend.list.fail");
					handler.manager.service.sendBroadcast(intent);
				}
			}
		}
	}

}
