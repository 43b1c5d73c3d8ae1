/*
 * Parses a user-search reply, run on the application thread pool by SelectionResponseHandler. On
 * result true it saves the returned users through UserManager, collects their uids and posts
 * SearchResultShowTask with the uids and the isEnd flag. On result false or an exception it posts
 * SelectionDismissTask and shows an error toast.
 */
package com.selbebex.kelu.activity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.database.UserManager;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.service.json.UserJsonParser;
import com.selbebex.kelu.util.ErrorCodes;

import org.apache.http.HttpStatus;

import java.util.ArrayList;

class SelectionParseTask implements Runnable {

	final SelectionResponseHandler handler;
	final int statusCode;
	final byte[] responseBody;

	SelectionParseTask(SelectionResponseHandler handler, int statusCode,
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
						if (result) {// 请求成功
							// Stays empty when users is missing, null or an empty array;
							// SearchResultShowTask then reports no result.
							ArrayList<Integer> uidList = new ArrayList<Integer>();
							boolean isEnd = CommonJson.parseBooleanBykey(jo,
									"isEnd");

							JsonElement usersElement = jo
									.get("users");
							if (null != usersElement
									&& !usersElement.isJsonNull()) {
								ArrayList<UserInfo2> userList = UserJsonParser
										.parseJson2UserInfoList(usersElement
												.getAsJsonArray());
								if (null != userList && userList.size() > 0) {
									UserManager pm = UserManager
											.getInstance(handler.activity
													.getApplicationContext());
									// Uids are collected in the parsed list's order before the
									// users are saved in one batch.
									for (UserInfo2 u : userList) {
										uidList.add(u.getUid());
									}
									pm.saveBatchUsers(userList);// 将用户保存到本地数据库中
								}
							}
							handler.activity.handler.post(new SearchResultShowTask(this, uidList, isEnd));
						} else {// 请求失败
							// Failure: the dialog close is posted, and the toast below depends on
							// errorCode.
							handler.activity.handler.post(new SelectionDismissTask(this));
							int errorCode = CommonJson
									.parseIntBykey(jo,
											"errorCode");
							String errorMsg = CommonJson.parseStrBykey(jo,
									"errorMsg");
							// Only an invalid-keyword error shows the server's errorMsg; any other
							// code shows server busy.
							if (ErrorCodes.ERR_KEYWORD_INPUT_INVALID == errorCode) {
								handler.activity.app.showToast(errorMsg, false);
							} else {
								handler.activity.app.showToast(
										R.string.err_server_busy, false);
							}
						}
					}
				} catch (Exception e) {
					// Any exception, including a body that is not a JSON object, closes the dialog
					// and reports server busy.
					handler.activity.handler.post(new SelectionDismissTask(this));
					handler.activity.app.showToast(
							R.string.err_server_busy, false);
				}
			}
		}
	}
}
