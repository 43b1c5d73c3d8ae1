/*
 * Parses a registration reply on a pool thread and, when result is true, stores the new account
 * before posting to the UI. It copies the returned uid, contact fields, profile and registration
 * time into a UserInfo2 and saves it through UserManager. It also records the new uid, the
 * password flag, the dynamic key and the phone login with the app. It then posts
 * RegisterByMobileSuccessTask to the activity's handler. A false result posts RegisterErrorTask
 * with the server's errorCode and errorMsg.
 */
package com.selbebex.kelu.activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.util.ImageResizeStyles;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.database.UserManager;

import java.util.Date;

class RegisterResponseParser implements Runnable {

	RegisterResponseParser(RegisterResponseCallback parent, int statusCode,
			byte[] responseBody) {
		this.parent = parent;
		this.statusCode = statusCode;
		this.body = responseBody;
	}

	final RegisterResponseCallback parent;
	final int statusCode;
	final byte[] body;

	@Override
	public void run() {
		// Only a 200 reply is parsed; other statuses post no task.
		if (statusCode == 200) {
			String responseBodyStr = new String(body);
			if (responseBodyStr != null) {
				try {
					JsonParser parser = new JsonParser();
					JsonObject jsonObj = parser.parse(responseBodyStr)
							.getAsJsonObject();
					// Any parsing or save exception is posted to the handler as a registration
					// error.
					if ((jsonObj != null) && !jsonObj.isJsonNull()) {
						boolean result = CommonJson.parseBooleanBykey(jsonObj,
								"result");
						if (result) {
							int uid = CommonJson
									.parseIntBykey(jsonObj, "uid");
							String userKey = CommonJson.parseStrBykey(jsonObj,
									"userKey");
							String email = CommonJson.parseStrBykey(jsonObj,
									"email");
							String phone = CommonJson.parseStrBykey(jsonObj,
									"phone");
							String nickname = CommonJson.parseStrBykey(jsonObj,
									"nickname");
							String gender = CommonJson.parseStrBykey(jsonObj,
									"gender");
							String signature = CommonJson.parseStrBykey(jsonObj,
									"signature");
							String avatar = CommonJson.parseStrBykey(jsonObj,
									"avatar");
							long regTime = CommonJson.parseLongBykey(jsonObj,
									"regTime");

							parent.activity.app.setNewRegisterUser(uid);
							
							UserInfo2 user = new UserInfo2();
							user.setUid(uid);
							user.setEmail(email);
							user.setPhone(phone);
							user.setNickname(nickname);
							// Only "male", in any letter case, maps to 1; anything else, including
							// null, is stored as 2.
							if ("male".equalsIgnoreCase(gender)) {
								user.setGender(1);
							} else {
								user.setGender(2);
							}
							user.setSignature(signature);
							// The normal avatar is the original URL with the small-avatar resize
							// style appended; the original URL is kept separately.
							user.setAvatarNormal(avatar
									+ ImageResizeStyles
											.getSmallUserAvatarResizeStyle());
							user.setAvatarOriginal(avatar);
							// new Date(long) reads regTime as milliseconds since the epoch.
							user.setRegisterTime(new Date(regTime));
							UserManager um = UserManager.getInstance(parent.activity.getApplicationContext());
							um.saveUser(user);
							parent.activity.app.setHasPassword(true);
							// 保存动态密钥
							parent.activity.app.setDynamicKey(userKey);
							// The password saved with the account comes from the activity's field,
							// not from the reply.
							parent.activity.app.savePhoneAccount(uid, phone,
									parent.activity.password);
							parent.activity.handler.post(new RegisterByMobileSuccessTask(this));
						} else {
							// 注册失败
							final int errorCode = CommonJson.parseIntBykey(
									jsonObj, "errorCode");
							final String errorMsg = CommonJson.parseStrBykey(
									jsonObj, "errorMsg");
							parent.activity.handler.post(new RegisterErrorTask(this, errorCode, errorMsg));
						}
					}
				} catch (Exception e) {
					parent.activity.handler.post(new RegisterErrorTask(this, 0, ""));
				}
			}
		}
	}
}
