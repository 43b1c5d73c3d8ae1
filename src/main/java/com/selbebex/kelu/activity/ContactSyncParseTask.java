/*
 * Parses a contact-sync reply, run on the application thread pool by ContactSyncResponseHandler.
 * When result is true it saves every registered user from the userRegMap object through
 * UserManager and builds a phone-number-to-uid map. It then posts ContactSyncUpdateTask to the
 * activity's handler, which closes the dialog and matches the contact list. When result is false
 * it posts ContactSyncDismissTask and shows the server's errorMsg.
 */
package com.selbebex.kelu.activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.database.UserManager;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.service.json.CheckUserRegJson;

import org.apache.http.HttpStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class ContactSyncParseTask implements Runnable {
	final ContactSyncResponseHandler handler;
	final int statusCode;
	final byte[] responseBody;

	ContactSyncParseTask(ContactSyncResponseHandler handler, int statusCode,
			byte[] responseBody) {
		this.handler = handler;
		this.statusCode = statusCode;
		this.responseBody = responseBody;
	}

	@Override
	public void run() {
		if (HttpStatus.SC_OK == statusCode) {
			String responseStr = new String(responseBody);// body 反序列化
			if (null != responseStr) {
				try {
					JsonParser jsonParser = new JsonParser();// 新建解析器
					JsonObject jo = jsonParser.parse(responseStr)
							.getAsJsonObject();
					if (null != jo && !jo.isJsonNull()) {
						boolean result = CommonJson.parseBooleanBykey(jo,
								"result");
						if (result) {// 请求结果为 true
							Map<String, UserInfo2> userMap = CheckUserRegJson
									.parseJson2HashMap(jo.get("userRegMap"));
							// Created even when userMap is null or empty, so the update task
							// always gets a map, possibly empty.
							HashMap<String, Integer> contactUidsMap = new HashMap<String, Integer>();
							if (null != userMap && !userMap.isEmpty()) {
								UserManager pm = UserManager
										.getInstance(handler.activity
												.getApplicationContext());
								Iterator<Map.Entry<String, UserInfo2>> iterator = userMap
										.entrySet().iterator();
								List<UserInfo2> list = new ArrayList<UserInfo2>();
								while (iterator.hasNext()) {
									Map.Entry<String, UserInfo2> entry = iterator
											.next();
									String phoneNumber = entry.getKey();
									UserInfo2 user = entry.getValue();
									list.add(user);
									// For an entry whose key is phone p and whose user has uid 42,
									// the map gets p -> 42 and the user joins the batch saved
									// below.
									contactUidsMap.put(phoneNumber, user.getUid());
								}
								// All users are written in one batch call rather than one save per
								// entry.
								pm.saveBatchUsers(list);
							}
							// List and dialog updates are handed to the activity's handler so they
							// run on the UI thread.
							handler.activity.handler.post(new ContactSyncUpdateTask(this, contactUidsMap));
						} else {//请求结果为false
							// On a false result the dialog close is posted, and the server's own
							// errorMsg text is used for the toast.
							handler.activity.handler.post(new ContactSyncDismissTask(this));
							int errorCode = CommonJson
									.parseIntBykey(jo,
											"errorCode");
							String errorMsg = CommonJson.parseStrBykey(jo,
									"errorMsg");
							handler.activity.app.showToast(errorMsg, false);
						}
					}
				} catch (Exception e) {
				}
			}
		}
	}
}
