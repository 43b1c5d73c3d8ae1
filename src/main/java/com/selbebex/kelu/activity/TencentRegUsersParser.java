/*
 * Parses, on a pool thread, the server's answer about which QQ open IDs belong to registered
 * users. On status 200 with a true "result", every entry of "userRegMap" is saved through
 * UserManager in one batch, and its key is mapped to the user's uid. That map is then posted to
 * the activity handler in TencentRegUsersDoneTask. A false result posts TencentResetLoadingTask
 * and toasts the server's errorMsg; a parse exception posts TencentResetLoadingOnErrorTask.
 */
package com.selbebex.kelu.activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.database.UserManager;
import com.selbebex.kelu.service.json.CheckUserRegJson;
import com.selbebex.kelu.service.json.CommonJson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpStatus;

class TencentRegUsersParser implements Runnable {

	final TencentFriendsResponseHandler owner;
	final int statusCode;
	final byte[] responseBody;

	TencentRegUsersParser(TencentFriendsResponseHandler owner,
			int statusCode, byte[] responseBody) {
		this.owner = owner;
		this.statusCode = statusCode;
		this.responseBody = responseBody;
	}

	@Override
	public void run() {

		if (statusCode == HttpStatus.SC_OK) {
			String resultStr = new String(responseBody);

			if (null != resultStr) {
				try {
					JsonObject responseData = new JsonParser().parse(
							resultStr.toString()).getAsJsonObject();
					if (null != responseData && !responseData.isJsonNull()) {
						boolean result = CommonJson.parseBooleanBykey(responseData,
								"result");
						if (result == true) {
							HashMap<String, UserInfo2> map = CheckUserRegJson
									.parseJson2HashMap(responseData
											.get("userRegMap"));
							// Raw map from open ID to uid. It stays empty when userRegMap has no
							// entries, but it is still posted, so loading is reset and
							// updateFriendList still runs.
							HashMap mappings = new HashMap();
							if (null != map && !map.isEmpty()) {
								UserManager userManager = UserManager
										.getInstance(this.owner.activity
												.getApplicationContext());
								Iterator<Map.Entry<String, UserInfo2>> it = map
										.entrySet().iterator();

								List<UserInfo2> userLst = new ArrayList<UserInfo2>();
								while (it.hasNext()) {
									Map.Entry<String, UserInfo2> entry = it.next();
									String openId = entry.getKey();
									UserInfo2 user = entry.getValue();
									userLst.add(user);
									// For entries "x" with uid 3 and "y" with uid 5, the map ends
									// as {x=3, y=5}, and both users are saved in one
									// saveBatchUsers call.
									mappings.put(openId, user.getUid());
								}

								userManager.saveBatchUsers(userLst);
							}

							this.owner.activity.handler
									.post(new TencentRegUsersDoneTask(this,
											mappings));
						} else {
							this.owner.activity.handler
									.post(new TencentResetLoadingTask(
											this));

							int errCode = CommonJson.parseIntBykey(responseData,
									"errorCode");
							String errorMsg = CommonJson.parseStrBykey(responseData,
									"errorMsg");
							this.owner.activity.app.showToast(errorMsg,
									false);
						}
					}
				} catch (Exception ex) {
					this.owner.activity.handler
							.post(new TencentResetLoadingOnErrorTask(this));
				}
			}
		}
	}

}
