/*
 * Parses, on a pool thread, the server's answer about which Sina open IDs belong to registered
 * users. On status 200 with a true "result", every entry of "userRegMap" is saved through
 * UserManager in one batch, and its key is mapped to the user's uid. That map is then posted to
 * the activity handler in SinaRegUsersDoneTask. A false result posts SinaResetLoadingTask and
 * toasts the server's errorMsg; a parse exception posts SinaResetLoadingOnErrorTask.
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

class SinaRegUsersParser implements Runnable {

	final SinaFriendsResponseHandler owner;
	final int statusCode;
	final byte[] responseBody;

	SinaRegUsersParser(SinaFriendsResponseHandler owner, int statusCode,
			byte[] responseBody) {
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
					JsonObject responseData = new JsonParser().parse(resultStr
							.toString()).getAsJsonObject();
					if (null != responseData
							&& !responseData.isJsonNull()) {
						boolean result = CommonJson.parseBooleanBykey(
								responseData, "result");
						if (result == true) {
							HashMap<String, UserInfo2> map = CheckUserRegJson
									.parseJson2HashMap(responseData
											.get("userRegMap"));
							// Raw map from open ID to uid. It stays empty when userRegMap has no
							// entries, but it is still posted, so the loading state is reset
							// either way.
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
									// For entries "a" with uid 7 and "b" with uid 9, the map ends
									// as {a=7, b=9}, and both users go into a single
									// saveBatchUsers call.
									mappings.put(openId, user.getUid());
								}

								userManager.saveBatchUsers(userLst);
							}

							this.owner.activity.handler
									.post(new SinaRegUsersDoneTask(this,
											mappings));
						} else {
							this.owner.activity.handler
									.post(new SinaResetLoadingTask(this));
							int errCode = CommonJson.parseIntBykey(
									responseData, "errorCode");
							String errorMsg = CommonJson.parseStrBykey(
									responseData, "errorMsg");
							this.owner.activity.app.showToast(errorMsg,
									false);
						}
					}
				} catch (Exception ex) {
					this.owner.activity.handler
							.post(new SinaResetLoadingOnErrorTask(this));
				}
			}
		}
	}
}
