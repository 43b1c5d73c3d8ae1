/*
 * Handles the reply to restoring the peer as a friend. On a 200 reply with a true "result", it
 * removes the peer from the local blacklist and saves a Friend row linking the current uid to
 * peerUid. It then shows a success toast, refreshes the relation state and buttons and broadcasts
 * the peer uid. A false result or a parse error only closes the loading dialog. keluOnFailure also
 * picks between the timeout and server-busy toasts.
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

class RecoverFriendResponseHandler extends KeluResponseHandler {
	final HomePageActivity activity;
	@Override
	public void keluOnSuccess(int statu, Header[] heards, byte[] body) {
		if(statu==200){
			try {
				String responseJson= new String(body);
				if(responseJson!=null){
					final JsonParser parser=new JsonParser();
					final JsonObject jsonObject=parser.parse(responseJson).getAsJsonObject();
					if(jsonObject!=null&&!jsonObject.isJsonNull()){
						if(CommonJson.parseBooleanBykey(jsonObject,"result")){

							// Reverses the blacklist handler's two writes: the blacklist row is
							// deleted and a friend row is saved.
							BlackListDb.getInstance(activity.getApplicationContext()).delBlackList(activity.app.getUid(),activity.peerUid);
							// The Friend row is built field by field here, while
							// RelationshipResponseHandler uses the saveUserFriend(uid, peerUid)
							// overload instead.
							com.selbebex.kelu.database.dao.Friend friend = new com.selbebex.kelu.database.dao.Friend() ;
							friend.setUid(activity.app.getUid());
							friend.setFriendUid(activity.peerUid);
							UserFriendManager.getInstance(activity.getApplicationContext()).saveUserFriend(friend);

							activity.app.showToast(R.string.homepage_recover_friend_success,true);
							activity.resolveRelationState();
							activity.updateRelationButtons();
							if (activity.loadingDialog != null) {
								activity.loadingDialog.dismiss();
							}

							Intent intent = new Intent();
							intent.setAction("com.selbebex.kelu.recover.friend.success");
							// Uses the same BLACK_DEL_UID key as the blacklist and delete-friend
							// broadcasts, under its own action.
							intent.putExtra("BLACK_DEL_UID", activity.peerUid);
							activity.sendBroadcast(intent);
						}else{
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
	public void keluOnFailure(int stat, Header[] heards, byte[] body,
							  Throwable error) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}

		// 408 shows the timeout toast, and all other statuses show the server-busy one.
		if (stat == 408) {
			activity.app.showToast(R.string.err_time_out, false);
		} else {
			activity.app.showToast(R.string.err_server_busy, false);
		}

	}


	RecoverFriendResponseHandler(HomePageActivity homePageActivity) {
		super();

		activity = homePageActivity;
	}
}
