/*
 * Handles the server reply to removing the peer as a friend. On a 200 reply with a true "result",
 * it deletes the peer from both the local friend list and the local blacklist, then shows a
 * success toast. It also refreshes the relation state and buttons, reloads the peer's history and
 * broadcasts the peer uid. A false result or a parse error only closes the loading dialog.
 * keluOnFailure also shows a timeout or server-busy toast.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.R;
import com.selbebex.kelu.database.BlackListDb;
import com.selbebex.kelu.database.UserFriendManager;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;
import com.selbebex.kelu.service.json.CommonJson;

import org.apache.http.Header;

class DelFriendResponseHandler extends KeluResponseHandler {
	final HomePageActivity activity;

	@Override
	public void keluOnSuccess(int statu, Header[] heards, byte[] body) {
		if (statu == 200) {
			try {
				String responseJson = new String(body);
				if (responseJson != null) {
					final JsonParser parser = new JsonParser();
					final JsonObject jsonObject = parser.parse(responseJson).getAsJsonObject();
					if (jsonObject != null && !jsonObject.isJsonNull()) {
						if (CommonJson.parseBooleanBykey(jsonObject, "result")) {
							// The reply is read only for its result flag, so the uid removed comes
							// from activity.peerUid.
							UserFriendManager.getInstance(activity.getApplicationContext()).delUserFriend(activity.app.getUid(), activity.peerUid);
							//删除黑名单
							BlackListDb.getInstance(activity.getApplicationContext()).delBlackList(activity.app.getUid(), activity.peerUid);
							activity.app.showToast(R.string.homepage_delfriend_success, true);
							activity.resolveRelationState();
							activity.updateRelationButtons();
							if (activity.loadingDialog != null) {
								activity.loadingDialog.dismiss();
							}

							// Reloads the history list now that the relationship has changed,
							// after the dialog is closed.
							activity.loadUserHistory(false, false);

							Intent intent = new Intent();
							intent.setAction("com.selbebex.kelu.delfriend.success");
							// Reuses the BLACK_DEL_UID key under the delete-friend action, so
							// receivers read the uid the same way as for the blacklist broadcast.
							intent.putExtra("BLACK_DEL_UID", activity.peerUid);
							activity.sendBroadcast(intent);
						} else {
							if (activity.loadingDialog != null) {
								activity.loadingDialog.dismiss();
							}
						}
					}
				}
			} catch (Exception e) {
				if (activity.loadingDialog != null) {
					activity.loadingDialog.dismiss();
				}
			}
		}
	}

	@Override
	public void keluOnFailure(int stat, Header[] heards, byte[] body, Throwable error) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		// 408 selects the timeout toast, and every other status selects the server-busy one.
		if (stat == 408) {
			activity.app.showToast(R.string.err_time_out, false);
		} else {
			activity.app.showToast(R.string.err_server_busy, false);
		}

	}

	DelFriendResponseHandler(HomePageActivity homePageActivity) {
		super();

		activity = homePageActivity;
	}

}
