/*
 * Parses the server's register response and posts the outcome to the activity's handler. Non-200
 * statuses and JSON null return without posting anything. A true result saves the user profile,
 * dynamic key, account mapping and any listed common accounts locally, then posts
 * CommonAccountsLoginSuccessTask. A false result posts CommonAccountsRegisterErrorTask with the
 * server's code and message, and any exception posts it with code 0 and an empty message.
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

import org.apache.http.HttpStatus;

import java.util.ArrayList;
import java.util.Date;

class RegisterResultParser implements Runnable
{
	final CommonAccountsRegisterResponseHandler owner;
	final int statusCode;
	final byte[] body;
	
	RegisterResultParser(final CommonAccountsRegisterResponseHandler owner, final int statusCode, final byte[] body)
	{
		this.owner = owner;
		this.statusCode = statusCode;
		this.body = body;
	}
	
	public void run()
	{
		if(statusCode != HttpStatus.SC_OK)
		{
			return;
		}
			
		String bodyText = new String(body);
		if(bodyText == null)
		{
			return;
		}
		try
		{
			JsonParser parser = new JsonParser();
			// A body that is not a JSON object throws, and the catch posts it as an error.
			JsonObject jsonContainer = parser.parse(bodyText).getAsJsonObject();

			if(jsonContainer == null || jsonContainer.isJsonNull())
			{
				return;
			}
			
			boolean result = CommonJson.parseBooleanBykey(jsonContainer, "result");
			if(result)
			{
				int uid = CommonJson.parseIntBykey(jsonContainer, "uid");
				String dynamicKey = CommonJson.parseStrBykey(jsonContainer, "userKey");
				String email = CommonJson.parseStrBykey(jsonContainer, "email");
				String phone = CommonJson.parseStrBykey(jsonContainer, "phone");
				String nickname = CommonJson.parseStrBykey(jsonContainer, "nickname");
				String gender = CommonJson.parseStrBykey(jsonContainer, "gender");
				String signature = CommonJson.parseStrBykey(jsonContainer, "signature");
				String avatarUrl = CommonJson.parseStrBykey(jsonContainer, "avatar");
				long registerTime = CommonJson.parseLongBykey(jsonContainer, "regTime");
				
				owner.activity.app.setNewRegisterUser(uid);
				UserInfo2 userInfo = new UserInfo2();
				userInfo.setUid(uid);
				userInfo.setEmail(email);
				userInfo.setPhone(phone);
				userInfo.setNickname(nickname);
				// Any gender other than "male" in any letter case is stored as 2, so "MALE" gives
				// 1 and "female" gives 2.
				if("male".equalsIgnoreCase(gender))
				{
					userInfo.setGender(1);
				}
				else
				{
					userInfo.setGender(2);
				}
				userInfo.setSignature(signature);
				// The normal avatar URL is the original URL followed by the small-avatar resize
				// style string.
				userInfo.setAvatarNormal(avatarUrl + ImageResizeStyles.getSmallUserAvatarResizeStyle()); // 头像小图
				userInfo.setAvatarOriginal(avatarUrl); // 头像原图
				// regTime goes straight to Date, which reads it as milliseconds since the epoch.
				userInfo.setRegisterTime(new Date(registerTime));
				UserManager.getInstance(owner.activity.getApplicationContext()).saveUser(userInfo);
				
				owner.activity.app.setHasPassword(false);
				owner.activity.app.setDynamicKey(dynamicKey);
				// The local mapping links the uid to the activity's account type and the owner's
				// openId.
				owner.activity.app.saveCommonAccount(uid,
						owner.activity.accountType, owner.openId);

				// 注册成功后保存用户的常用帐号到本地
				JsonElement accounts = jsonContainer.get("commonAccount");

				// The commonAccount array is optional; when present, each parsed entry is saved to
				// CommonAccountDb before the success task is posted.
				if (accounts != null && !accounts.isJsonNull()) {
					ArrayList<ThirdPartyAccount> accountList = AccountJson
							.parseJson2CommonAccountBOList(accounts
									.getAsJsonArray());
					CommonAccountDb db = CommonAccountDb
							.getInstance(owner.activity.getApplicationContext());
					for (ThirdPartyAccount temp : accountList) {
						db.saveCommonAccount(temp);
					}
				}

				owner.activity.handler.post(new CommonAccountsLoginSuccessTask(this));
			}
			else
			{
				// errorCode and errorMsg are passed unchanged to the error task, which runs
				// through the activity's handler.
				int errorCode = CommonJson.parseIntBykey(jsonContainer, "errorCode");
				String errorMsg = CommonJson.parseStrBykey(jsonContainer, "errorMsg");

				owner.activity.handler.post(new CommonAccountsRegisterErrorTask(this, errorCode, errorMsg));
			}
		}
		catch (Exception e) {
			owner.activity.handler.post(new CommonAccountsRegisterErrorTask(this, 0, ""));
		}
	}
}
