/*
 * Handles the reply to asking whether a given user is a friend. With a true "result", "isFriend"
 * true and a positive friend id, it saves the friendship for the current uid. Every true result
 * broadcasts the answer with the friend id and flag. Transport failures and parse errors are only
 * logged, and a false result or a non-200 code sends nothing.
 */
package com.selbebex.kelu.service.footprint;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.database.UserFriendManager;
import com.selbebex.kelu.database.dao.Friend;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.util.LogUtils;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

class FriendCheckHandler extends KeluResponseHandler {

	final HttpUserManager manager;
	/**
	 * Zero or negative ids are still broadcast but never saved as friends.
	 */
	final int friendId;

	FriendCheckHandler(HttpUserManager manager, int fid) {
		this.manager = manager;
		this.friendId = fid;
	}

	@Override
	public void keluOnFailure(int code, Header[] arg1, byte[] arg2,
			Throwable arg3) {
		LogUtils.e("[HttpUserManager]",
				"getUserFriendList. keluOnFailure called. error=" + arg3);
	}

	@Override
	public void keluOnSuccess(int code, Header[] arg1, byte[] arg2) {
		if (code == HttpStatus.SC_OK) {
			String json = new String(arg2);
			if (null == json) {
				return;
			}

			try {
				JsonParser parser = new JsonParser();
				JsonObject jsonObject = parser.parse(json).getAsJsonObject();
				if (null == jsonObject || jsonObject.isJsonNull()) {
					return;
				}

				boolean resultFlag = CommonJson.parseBooleanBykey(jsonObject,
						"result");
				// A false result sends no broadcast, the same as a failure.
				if (resultFlag) {
					boolean isFriend = CommonJson.parseBooleanBykey(jsonObject,
							"isFriend");
					if (isFriend && friendId > 0) {
						UserFriendManager userManager = UserFriendManager
								.getInstance(manager.application);
						Friend f = new Friend();
						// The owning side of the pair is the signed-in uid from the application,
						// not a constructor argument.
						f.setUid(manager.application.getUid());
						f.setFriendUid(friendId);
						userManager.saveUserFriend(f);
					}

					Intent callIntent = new Intent();
					callIntent
							.setAction("com.selbebex.kelu.user.friend.exist.success");
					callIntent.putExtra(
							"USER_FRIEND_ID",
							friendId);
					callIntent.putExtra(
							"USER_FRIEND_ISFRIEND",
							isFriend);
					manager.service.sendBroadcast(callIntent);
				}
			} catch (Exception e) {
				LogUtils.e("[HttpUserManager]",
						"getUserFriendList. keluOnSuccess called. decode json failed. error=" + e);
			}
		}

	}
}
