/*
 * Parses a third-party login reply on a worker thread. When result is true it refreshes the
 * session and stores the user profile, the password flag, the dynamic key, the logged-in account
 * and any linked third-party accounts, then posts CommonLoginSuccessRunnable to the activity's
 * handler. When result is false it posts CommonLoginErrorRunnable with the server's errorCode. An
 * exception while parsing or saving posts the same runnable with code 0. The posted runnables
 * reach the activity back through this object's handler field.
 */
package com.selbebex.kelu.activity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.bean.ThirdPartyAccount;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.database.CommonAccountDb;
import com.selbebex.kelu.database.UserManager;
import com.selbebex.kelu.service.json.AccountJson;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.util.ImageResizeStyles;

import java.util.ArrayList;
import java.util.Date;

class CommonLoginResponseRunnable implements Runnable {

	/**
	 * Gives the activity, loginType and accountId; the posted runnables read them through this
	 * field as well.
	 */
	final CommonLoginHandler handler;

	final int statusCode;

	final byte[] body;

	CommonLoginResponseRunnable(CommonLoginHandler handler, int statusCode,
			byte[] body) {
		this.handler = handler;
		this.statusCode = statusCode;
		this.body = body;
	}

	public void run() {
		// Any status other than 200 does nothing, so the loading dialog stays open; a body that
		// fails to parse is posted as an error.
		if (statusCode == 200) {
			// Decoded with the platform default charset, as new String(byte[]) does.
			String loginResult = new String(body);
			if (loginResult != null) {
				try {
					JsonObject jsonObject = new JsonParser().parse(loginResult)
							.getAsJsonObject();
					if (jsonObject == null || jsonObject.isJsonNull()) {
						return;
					}
					// This flag alone chooses between the saving path and the error path.
					boolean result = CommonJson.parseBooleanBykey(jsonObject,
							"result");
					if (result) {
						// 刷新会话ID
						handler.activity.loginHelper.refreshSessionID();

						// Every field is read by key through the CommonJson helpers; what a
						// missing key yields is decided inside them.
						int uid = CommonJson.parseIntBykey(jsonObject, "uid");
						String dynamicKey = CommonJson.parseStrBykey(jsonObject,
								"userKey");
						String email = CommonJson.parseStrBykey(jsonObject,
								"email");
						String phone = CommonJson.parseStrBykey(jsonObject,
								"phone");
						boolean hasPassword = CommonJson.parseBooleanBykey(
								jsonObject, "hasPassword");
						String nickname = CommonJson.parseStrBykey(jsonObject,
								"nickname");
						String gender = CommonJson.parseStrBykey(jsonObject,
								"gender");
						String signature = CommonJson.parseStrBykey(jsonObject,
								"signature");
						String avatar = CommonJson.parseStrBykey(jsonObject,
								"avatar");
						long regTime = CommonJson.parseLongBykey(jsonObject,
								"regTime");

						UserInfo2 userInfo = new UserInfo2();

						userInfo.setUid(uid);
						userInfo.setEmail(email);
						userInfo.setPhone(phone);
						userInfo.setNickname(nickname);
						// Any value other than "male", in any letter case, maps to 2. For example
						// "Male" gives 1, while "female" or a missing gender gives 2, since
						// equalsIgnoreCase(null) is false.
						if ("male".equalsIgnoreCase(gender)) {
							userInfo.setGender(1);
						} else {
							userInfo.setGender(2);
						}
						userInfo.setSignature(signature);
						// The normal avatar is the original URL with the small resize style
						// appended as a suffix; the original field keeps the bare URL.
						userInfo.setAvatarNormal(avatar
								+ ImageResizeStyles
										.getSmallUserAvatarResizeStyle());
						userInfo.setAvatarOriginal(avatar);
						// regTime is taken as milliseconds since the epoch, as Date(long) expects.
						userInfo.setRegisterTime(new Date(regTime));

						// 把用户信息存入数据库
						UserManager.getInstance(
								handler.activity.getApplicationContext())
								.saveUser(userInfo);

						// 是否已设置密码
						handler.activity.loginHelper.setHasPassword(hasPassword);

						// 存储动态密钥
						handler.activity.loginHelper.setDynamicKey(dynamicKey);

						// 保存登录的账号信息
						handler.activity.loginHelper.saveCommonAccount(uid, handler.loginType, handler.accountId);

						// 保存用户的第三方账号
						JsonElement commonAccountElement = jsonObject
								.get("commonAccount");
						// A "commonAccount" that is not an array throws, and an error is posted
						// instead of the success.
						if (commonAccountElement != null
								&& !commonAccountElement.isJsonNull()) {
							// Each parsed linked account is written to CommonAccountDb one at a
							// time.
							ArrayList<ThirdPartyAccount> commonAccountList = AccountJson
									.parseJson2CommonAccountBOList(commonAccountElement
											.getAsJsonArray());
							CommonAccountDb commonAccountDb = CommonAccountDb
									.getInstance(handler.activity
											.getApplicationContext());
							for (ThirdPartyAccount commonAccount : commonAccountList) {
								commonAccountDb
										.saveCommonAccount(commonAccount);
							}
						}
						
						// Posted only after all the saves above have run, so the success screen
						// follows stored data.
						handler.activity.handler
								.post(new CommonLoginSuccessRunnable(this));
					} else {
						// 显示登录失败提示信息
						int errorCode = CommonJson.parseIntBykey(jsonObject,
								"errorCode");
						// The server's code is passed unchanged, so its mapping to a message lives
						// in CommonLoginErrorRunnable.
						handler.activity.handler
								.post(new CommonLoginErrorRunnable(this, errorCode));
					}
				} catch (Exception e) {
					// 数据异常
					handler.activity.handler
							.post(new CommonLoginErrorRunnable(this, 0));
				}
			}
		}
	}
}
