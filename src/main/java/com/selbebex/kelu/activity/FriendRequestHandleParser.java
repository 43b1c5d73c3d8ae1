/*
 * Parses the reply to a friend-request accept or reject on a thread-pool thread, started by
 * FriendRequestHandleResponseHandler. For a 200 reply with "result" true, it updates the local
 * friend, message-block and blacklist tables to match "isAccept", and on accept announces the new
 * friend by broadcast. Every UI change is posted to activity.handler as
 * FriendRequestAcceptSuccessRunnable, FriendRequestFailRunnable or FriendRequestExceptionRunnable.
 * Each of these reads the activity and position back through this object's outer field.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.database.BlackListDb;
import com.selbebex.kelu.database.ShortMessageBlockManager;
import com.selbebex.kelu.database.UserFriendManager;
import com.selbebex.kelu.database.dao.Friend;
import com.selbebex.kelu.service.json.CommonJson;

class FriendRequestHandleParser implements Runnable {
	
	final FriendRequestHandleResponseHandler outer;
	final int statusCode;
	final byte[] body;

	FriendRequestHandleParser(FriendRequestHandleResponseHandler responseHandler, int statusCode, byte[] body) {
		outer = responseHandler;
		this.statusCode = statusCode;
		this.body = body;
	}

	@Override
	public void run() {
		// A non-200 status posts no runnable at all.
		if (200 == statusCode) {
			String commonJson = new String(body);
			if (commonJson != null) {
				try {
					JsonObject jsonObject = new JsonParser().parse(
							commonJson).getAsJsonObject();
					if (jsonObject == null || jsonObject.isJsonNull()) {
						return;
					}
					if (CommonJson.parseBooleanBykey(jsonObject,
							"result")) {
						final boolean friendRequest = CommonJson
								.parseBooleanBykey(jsonObject,
										"isAccept");
						// uid is the signed-in user from the app and friendUid comes from the
						// reply; the pair keys every table change below.
						int uid = outer.activity.app.getUid();
						int friendUid = CommonJson.parseIntBykey(
								jsonObject, "friendUid");
						if (friendRequest) {
							UserFriendManager userFriendManager = UserFriendManager
									.getInstance(outer.activity
											.getApplicationContext());
							Friend userFriend = new Friend();
							userFriend.setUid(uid);
							userFriend.setFriendUid(friendUid);
							userFriendManager.saveUserFriend(userFriend);
							// 接受好友请求后，解除消息屏蔽并移出黑名单
							ShortMessageBlockManager
									.getInstance(
											outer.activity
													.getApplicationContext())
									.unBlockUser(uid, friendUid);
							BlackListDb.getInstance(
									outer.activity.getApplicationContext())
									.delBlackList(uid, friendUid);
							// 添加新关系广播
							Intent friendIntent = new Intent();
							// Receivers of this action, such as HomePageBroadcastReceiver, compare
							// PEER_ID with the user they show and refresh on a match.
							friendIntent
									.setAction("com.selbebex.kelu.new.friend");
							friendIntent
									.putExtra("PEER_ID",
											friendUid);
							outer.activity.sendBroadcast(friendIntent);
						} else {
							// A reject removes any stored friendship and blacklist entry for the
							// pair, using the application object as context.
							UserFriendManager.getInstance(outer.activity.app)
									.delUserFriend(uid, friendUid);
							BlackListDb.getInstance(outer.activity.app)
									.delBlackList(uid, friendUid);
						}
						// The success runnable is posted only after all database work for either
						// branch has finished.
						outer.activity.handler.post(new FriendRequestAcceptSuccessRunnable(this, friendRequest));
					} else {
						int errorCode = CommonJson.parseIntBykey(jsonObject,
								"errorCode");
						final String errorMessage = CommonJson.parseStrBykey(
								jsonObject, "errorMsg");
						outer.activity.handler.post(new FriendRequestFailRunnable(this, errorMessage, errorCode));
					}
				} catch (Exception e) {
					// Exceptions from JSON parsing or the database work end here, and only the
					// loading dialog gets closed.
					outer.activity.handler.post(new FriendRequestExceptionRunnable(this));
				}
			}
		}
	}

}
