/*
 * Handles the server reply to blacklisting a friend. A true "result" records the blacklist pair in
 * BlackListDb, removes the friendship through UserFriendManager and broadcasts success with the
 * blacked uid. A false result or any exception broadcasts the fail action. A transport failure
 * broadcasts timeout or fail depending on the code.
 */
package com.selbebex.kelu.service.footprint;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.database.BlackListDb;
import com.selbebex.kelu.database.UserFriendManager;
import com.selbebex.kelu.service.json.CommonJson;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

class BlackFriendReportHandler extends KeluResponseHandler {

	final HttpUserManager manager;
	/**
	 * Id of the local user whose blacklist and friend list change; it is passed to both database
	 * calls.
	 */
	final int userId;

	BlackFriendReportHandler(HttpUserManager manager, int id) {
		this.manager = manager;
		this.userId = id;
	}

	@Override
	public void keluOnFailure(int code, Header[] arg1, byte[] arg2,
			Throwable arg3) {
		Intent callIntent = new Intent();
		// Only a 408 status is reported as a timeout; every other failure code maps to the fail
		// action.
		if (code == HttpStatus.SC_REQUEST_TIMEOUT) {
			callIntent.setAction("com.selbebex.kelu.blackfriend.report.timeout");
		} else {
			callIntent.setAction("com.selbebex.kelu.blackfriend.report.fail");
		}
		manager.service.sendBroadcast(callIntent);
	}

	@Override
	public void keluOnSuccess(int code, Header[] arg1, byte[] arg2) {
		// Other status codes reaching this callback send no broadcast at all, so listeners get no
		// reply in that case.
		if (code == HttpStatus.SC_OK) {
			try {
				String json = new String(arg2);
				if (null == json) {
					return;
				}
				JsonParser parser = new JsonParser();
				JsonObject jsonObject = parser.parse(json).getAsJsonObject();
				if (null == jsonObject || jsonObject.isJsonNull()) {
					return;
				}

				boolean resultFlag = CommonJson.parseBooleanBykey(jsonObject,
						"result");
				if (resultFlag) {
					// The blacked uid is read from the reply; the constructor holds only the local
					// user id.
					int blackUid = CommonJson.parseIntBykey(jsonObject,
							"blackUid");
					BlackListDb dao = BlackListDb.getInstance(manager.application);
					// Both database updates run before the success broadcast is sent.
					dao.saveBlackList(userId, blackUid);

					UserFriendManager userManager = UserFriendManager.getInstance(manager.application);
					userManager.delUserFriend(userId, blackUid);

					Intent callIntent = new Intent();
					callIntent
					.setAction("com.selbebex.kelu.blackfriend.report.success");
					callIntent.putExtra("BLACK_DEL_UID", blackUid);
					manager.service.sendBroadcast(callIntent);
				} else {
					Intent callIntent = new Intent();
					callIntent
					.setAction("com.selbebex.kelu.blackfriend.report.fail");
					manager.service.sendBroadcast(callIntent);
				}

			} catch (Exception e) {
				Intent callIntent = new Intent();
				callIntent
				.setAction("com.selbebex.kelu.blackfriend.report.fail");
				manager.service.sendBroadcast(callIntent);
			}
		}

	}
}
