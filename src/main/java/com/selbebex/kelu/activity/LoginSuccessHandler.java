/*
 * Parses an email or phone login reply on a worker thread and hands the outcome to the UI thread
 * through the activity's handler. On result true it refreshes the session, stores the profile,
 * password flag and dynamic key, saves the account with the typed password according to the login
 * type, stores any linked third-party accounts and then posts LoginSuccessRunnable. On false it
 * posts LoginErrorRunnable with the server errorCode, and an exception while parsing or saving
 * also posts LoginErrorRunnable. A status other than 200 posts nothing.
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

/**
 * 处理登录接口的响应
 */
class LoginSuccessHandler implements Runnable {

	/**
	 * Owner of the activity whose login helper, password field and UI handler this handler reads
	 * and writes.
	 */
	final LoginTask host;

	/**
	 * Only 200 leads to parsing.
	 */
	final int statusCode;
	
	/**
	 * Raw reply bytes, decoded with the platform default charset in run.
	 */
	final byte[] body;

	LoginSuccessHandler(LoginTask host, int statusCode, byte[] body) {
		this.host = host;
		this.statusCode = statusCode;
		this.body = body;
	}

	public void run() {
		// Any other status returns without posting, so the loading dialog is left as it is.
		if (statusCode == 200) {
			String loginResult = new String(body);
			if (loginResult != null) {
				try {
					// A body that is not a JSON object throws here and is handled by the catch
					// below, which posts the login error.
					JsonObject jsonObject = new JsonParser().parse(loginResult)
							.getAsJsonObject();
					if (jsonObject == null || jsonObject.isJsonNull()) {
						return;
					}
					// This flag alone chooses the saving path or the error path.
					boolean result = CommonJson.parseBooleanBykey(jsonObject,
							"result");
					if (result) {
						// 刷新会话ID
						host.activity.loginHelper.refreshSessionID();

						// Each field is read by key through the CommonJson helpers, which decide
						// what a missing key yields.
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
						// "Male" in any letter case gives 1; "female", any other value or a
						// missing gender gives 2.
						if ("male".equalsIgnoreCase(gender)) {
							userInfo.setGender(1);
						} else {
							userInfo.setGender(2);
						}
						userInfo.setSignature(signature);
						// The small resize style is appended to the original avatar URL, and the
						// bare URL is kept as the original.
						userInfo.setAvatarNormal(avatar
								+ ImageResizeStyles.getSmallUserAvatarResizeStyle());
						userInfo.setAvatarOriginal(avatar);
						// regTime is read as epoch milliseconds.
						userInfo.setRegisterTime(new Date(regTime));

						// 把用户信息存入数据库
						UserManager.getInstance(
								host.activity.getApplicationContext())
								.saveUser(userInfo);

						// 是否已设置密码
						host.activity.loginHelper.setHasPassword(hasPassword);

						// 存储动态密钥
						host.activity.loginHelper.setDynamicKey(dynamicKey);

						// 保存登录的账号信息（1：手机，0：邮箱）
						if (host.activity.loginHelper.getLoginType() == 1) {
							// The typed password is saved with the account, as the other login
							// screens do.
							host.activity.loginHelper.savePhoneAccount(uid, phone,
									host.activity.passwordEdit.getText().toString());
						} else if (host.activity.loginHelper.getLoginType() == 0) {
							// Reached for login type 0. A type other than 0 or 1 saves no account,
							// yet the login still goes on to success below.
							host.activity.loginHelper.saveEmailAccount(uid, email,
									host.activity.passwordEdit.getText()
											.toString());
						}

						// 保存用户的第三方账号
						JsonElement commonAccountElement = jsonObject
								.get("commonAccount");
						// A missing or JSON-null commonAccount skips this step. A value that is
						// not an array makes getAsJsonArray throw, which sends the flow to the
						// catch.
						if (commonAccountElement != null
								&& !commonAccountElement.isJsonNull()) {
							ArrayList<ThirdPartyAccount> commonAccountList = AccountJson
									.parseJson2CommonAccountBOList(commonAccountElement
											.getAsJsonArray());
							CommonAccountDb commonAccountDb = CommonAccountDb
									.getInstance(host.activity
											.getApplicationContext());
							for (ThirdPartyAccount commonAccount : commonAccountList) {
								commonAccountDb
										.saveCommonAccount(commonAccount);
							}
						}
						// Posted only after every save above has run.
						host.activity.handler
								.post(new LoginSuccessRunnable(this));
					} else {
						// 显示登录失败提示信息
						int errorCode = CommonJson.parseIntBykey(jsonObject,
								"errorCode");
						// The server's code is handed over unchanged; LoginErrorRunnable picks the
						// message.
						host.activity.handler.post(new LoginErrorRunnable(this, errorCode));
					}
				} catch (Exception e) {
					// 数据异常
					host.activity.handler.post(new LoginErrorRunnable(this,
							CommonJson.parseIntBykey(new JsonObject(), "errorCode")));
				}
			}
		}
	}
}
