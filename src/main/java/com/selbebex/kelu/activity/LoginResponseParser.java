/*
 * Parses an email login reply; only HTTP 200 is handled. On success it refreshes the session and
 * saves a UserInfo2 built from the reply. It then stores the password flag, dynamic key and email
 * account in the app, saves any linked third-party accounts, and posts EmailLoginSuccessRunnable
 * to the activity's uiHandler. A false result posts EmailLoginErrorRunnable and toasts the
 * server's message. Any exception posts LoginExceptionRunnable and toasts a generic failure.
 */
package com.selbebex.kelu.activity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.ThirdPartyAccount;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.database.CommonAccountDb;
import com.selbebex.kelu.database.UserManager;
import com.selbebex.kelu.service.json.AccountJson;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.util.ImageResizeStyles;

import java.util.ArrayList;
import java.util.Date;

class LoginResponseParser implements Runnable{
	
	final int statusCode;
	final byte[] body;
	
	/**
	 * Gives access to the login activity, whose app, password field and uiHandler are used
	 * throughout.
	 */
	final EmailLoginResponseHandler responseHandler;

	LoginResponseParser(EmailLoginResponseHandler responseHandler, int statusCode, byte[] body) {
		this.responseHandler = responseHandler;
		this.statusCode = statusCode;
		this.body = body;
	}

	@Override
	public void run() {
		if (statusCode == 200) {
    		String result = new String(body);
    		if (result == null) {
    			return;
    		}
    		try {
    			JsonParser parser = new JsonParser();
				// Gson throws on a body that is not a JSON object, and the catch at the end turns
				// that into the failure path.
				JsonObject jsonObject = parser.parse(result).getAsJsonObject();
				if (jsonObject == null || jsonObject.isJsonNull()) {
					return;
				}
				boolean requestSucceed = CommonJson
						.parseBooleanBykey(jsonObject,
								"result");
				if (requestSucceed) {
					responseHandler.loginActivity.app.refreshSessionID();
					int uid = CommonJson.parseIntBykey(jsonObject,
							"uid");
					String userKey = CommonJson.parseStrBykey(jsonObject,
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
					String avatarOriginal = CommonJson.parseStrBykey(jsonObject,
							"avatar");
					long registerTime = CommonJson.parseLongBykey(jsonObject,
							"regTime");
					
					UserInfo2 loginUser = new UserInfo2();
					loginUser.setUid(uid);
					loginUser.setEmail(email);
					loginUser.setPhone(phone);
					loginUser.setNickname(nickname);
					// The literal comes first, so a null gender gives false rather than an
					// exception. Only "male", ignoring case, gives 1: "MALE" gives 1, while
					// "female" or null gives 2.
					if ("male"
							.equalsIgnoreCase(gender)) {
						loginUser
								.setGender(1);
					} else {
						loginUser
								.setGender(2);
					}
					loginUser.setSignature(signature);
					// The normal avatar URL is the original URL with the small-avatar resize style
					// appended as text. The original URL is kept as it is.
					loginUser.setAvatarNormal(avatarOriginal
							+ ImageResizeStyles
									.getSmallUserAvatarResizeStyle());
					loginUser.setAvatarOriginal(avatarOriginal);
					// regTime is taken as milliseconds since the epoch, which is what
					// java.util.Date expects.
					loginUser
							.setRegisterTime(new Date(registerTime));
					UserManager userManager = UserManager
							.getInstance(responseHandler.loginActivity
									.getApplicationContext());
					userManager.saveUser(loginUser);

					responseHandler.loginActivity.app.setHasPassword(hasPassword);

					// The dynamic key is stored first. Then the email account is saved with the
					// password read from the activity's field at this moment.
					responseHandler.loginActivity.app.setDynamicKey(userKey);
					// 保存邮箱账号和密码信息
					responseHandler.loginActivity.app.saveEmailAccount(uid, email,
							responseHandler.loginActivity.passwordEdit.getText().toString());

					JsonElement jsonElement = jsonObject
							.get("commonAccount");
					// A missing or null commonAccount leaves the stored third-party accounts
					// untouched. Otherwise each parsed account is saved one by one.
					if (jsonElement == null || jsonElement.isJsonNull()) {

					} else {
						JsonArray commonAccounts = jsonElement
								.getAsJsonArray();
						ArrayList<ThirdPartyAccount> accountList = AccountJson
								.parseJson2CommonAccountBOList(commonAccounts);
                        CommonAccountDb commonAccountDb = CommonAccountDb.getInstance(
                                responseHandler.loginActivity.getApplicationContext());
						for(ThirdPartyAccount account : accountList){
							commonAccountDb.saveCommonAccount(account);
						}
					}

					// The UI changes that follow a successful login are handed to uiHandler
					// instead of being made here.
					responseHandler.loginActivity.uiHandler.post(new EmailLoginSuccessRunnable(this));
				} else {
                    String errorMessage = CommonJson.parseStrBykey(jsonObject,"errorMsg");
                    // The error runnable is posted before the toast. The toast shows the server's
                    // errorMsg text, not a local string.
                    responseHandler.loginActivity.uiHandler.post(new EmailLoginErrorRunnable(this));
					CommonJson.parseIntBykey(jsonObject,"errorCode");
                    responseHandler.loginActivity.app.showToast(errorMessage, false);
				}
			} catch (Exception e) {
				responseHandler.loginActivity.uiHandler.post(new LoginExceptionRunnable(this));
                responseHandler.loginActivity.app.showToast(R.string.login_fail, false);
			}
    	}
	}
	
}
