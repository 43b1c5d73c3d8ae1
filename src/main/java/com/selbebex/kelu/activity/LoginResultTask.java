/*
 * Parses the login reply on the thread pool and sends the outcome to the UI handler. On status 200
 * with a true result flag, it refreshes the session id and saves the user record, password flag,
 * user key and common-account link. It also saves the QQ credentials when all three are present,
 * then the returned linked accounts, and finally posts LoginSuccessTask. A false flag posts
 * LoginErrorTask with the reply. An exception or a non-200 status posts a dialog-dismiss task and
 * logs out from this thread.
 */
package com.selbebex.kelu.activity;

import com.google.gson.JsonArray;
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

class LoginResultTask implements Runnable {

	final byte[] body;
	final int statusCode;
	final LoginResponseHandler parent;
	
	LoginResultTask(LoginResponseHandler p, int code,byte[] b) {
		parent = p;
		statusCode = code;
		body = b;
	}
	
	@Override
	public void run() {
		JsonObject joResult;
		if(statusCode==200){
			String strResult = new String(body);
			if(strResult!=null){
				try {
					joResult = new JsonParser().parse(strResult).getAsJsonObject();
					if(joResult!=null&&!joResult.isJsonNull()){
						boolean result = CommonJson.parseBooleanBykey(joResult, "result");
						if(result){
							parent.parent.activity.app.refreshSessionID();
							
							int uid = CommonJson.parseIntBykey(joResult, "uid");
							String userKey = CommonJson.parseStrBykey(joResult, "userKey");
							String email = CommonJson.parseStrBykey(joResult, "email");
							String phone = CommonJson.parseStrBykey(joResult, "phone");
							boolean hasPassword = CommonJson.parseBooleanBykey(joResult, "hasPassword");
							String nickName = CommonJson.parseStrBykey(joResult, "nickname");
							String genderStr = CommonJson.parseStrBykey(joResult, "gender");
							String signature = CommonJson.parseStrBykey(joResult, "signature");
							String avatar = CommonJson.parseStrBykey(joResult, "avatar");
							long registerTime = CommonJson.parseLongBykey(joResult, "regTime");
							
							UserInfo2 u = new UserInfo2();
							u.setUid(uid);
							u.setEmail(email);
							u.setPhone(phone);
							u.setNickname(nickName);
							// Gender is matched ignoring case: "male" gives 1, and anything else,
							// including null, gives 2.
							if ("male".equalsIgnoreCase(genderStr)) {
								u.setGender(1);
							} else {
								u.setGender(2);
							}
							u.setSignature(signature);
							// The normal avatar is the original avatar string with the
							// small-avatar resize style appended; the original is stored
							// unchanged.
							u.setAvatarNormal(avatar + ImageResizeStyles.getSmallUserAvatarResizeStyle());
							u.setAvatarOriginal(avatar);
							// The Date constructor treats regTime as milliseconds since the epoch.
							u.setRegisterTime(new Date(registerTime));
							
							UserManager.getInstance(parent.parent.activity.getApplicationContext()).saveUser(u);
							
							parent.parent.activity.app.setHasPassword(hasPassword);
							parent.parent.activity.app.setDynamicKey(userKey);
							
							// This link is saved with openId without a null check, unlike the QQ
							// triple below, which is saved only when openId, accessToken and
							// expiresIn are all set.
							parent.parent.activity.app.saveCommonAccount(uid, 3, parent.parent.activity.openId);
							
				            if (parent.parent.activity.openId != null && parent.parent.activity.accessToken != null && parent.parent.activity.expiresIn != null) {
				            	parent.parent.activity.app.saveQQOpenID(parent.parent.activity.openId);
				            	parent.parent.activity.app.saveQQExpiresIn(parent.parent.activity.expiresIn);
				            	parent.parent.activity.app.saveQQAccessToken(parent.parent.activity.accessToken);
				            }
				            
							JsonElement tempObj = joResult.get("commonAccount");
							// The commonAccount array is optional; each parsed account is written
							// to CommonAccountDb before the success task is posted.
							if (tempObj != null && !tempObj.isJsonNull()) {
								JsonArray array = tempObj.getAsJsonArray();
								ArrayList<ThirdPartyAccount> accounts = AccountJson.parseJson2CommonAccountBOList(array);
								CommonAccountDb commonDb = CommonAccountDb.getInstance(parent.parent.activity.getApplicationContext());
								for (ThirdPartyAccount account : accounts) {
									commonDb.saveCommonAccount(account);
								}
							}

			    			// Posting moves the dialog and activity changes onto the UI handler,
			    			// since this method runs on a pool thread.
			    			parent.parent.activity.uiHandler.post(new LoginSuccessTask(this));
						} else {
							parent.parent.activity.uiHandler.post(new LoginErrorTask(this,joResult));
						}
					}
				} catch (Exception e) {
					// Any parse or storage error ends here. The dismiss task is queued for the UI
					// and logout runs directly on this thread.
					parent.parent.activity.uiHandler.post(new LoginFailureDismissTask(this));
					parent.parent.activity.accountManager.logout(parent.parent.activity);
				}
			}
		} else {
			parent.parent.activity.uiHandler.post(new LoginDismissTask(this));
			parent.parent.activity.accountManager.logout(parent.parent.activity);
		}
	}

}
