/*
 * Handles the reply to setting a user's avatar. A true "result" stores the returned URL as the
 * original avatar and, with the small resize style appended, as the normal avatar of the user
 * named by "uid", then broadcasts success. A false result, any exception or a transport failure
 * broadcasts the fail action.
 */
package com.selbebex.kelu.service.footprint;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.database.UserManager;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.util.ImageResizeStyles;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

class SetAvatarHandler extends KeluResponseHandler {

	final HttpUserManager manager;

	SetAvatarHandler(HttpUserManager manager) {
		this.manager = manager;
	}

	@Override
	public void keluOnFailure(int code, Header[] arg1, byte[] arg2, Throwable arg3) {
		Intent callIntent;
		callIntent = new Intent();
		callIntent.setAction("com.selbebex.kelu.set.user.avatar.fail");
		manager.service.sendBroadcast(callIntent);
	}

	@Override
	public void keluOnSuccess(int code, Header[] arg1, byte[] arg2) {
		Intent callIntent;
		if (code == HttpStatus.SC_OK) {
			String json = new String(arg2);
			if (null == json) {
				return;
			}

			try {
				JsonParser parser = new JsonParser();
				JsonObject jsonObject = parser.parse(json).getAsJsonObject();
				if (null == jsonObject || jsonObject.isJsonNull()) {
					return;
				}

				boolean resultFlag = CommonJson.parseBooleanBykey(jsonObject,
						"result");
				if (resultFlag) {
					int uid = CommonJson.parseIntBykey(jsonObject,
							"uid");
					String avatarUrl = CommonJson.parseStrBykey(jsonObject,
							"avatar");
					UserManager userManager = UserManager
							.getInstance(manager.application);
					UserInfo2 user = userManager.getUserById(uid);
					// The normal avatar is the URL with the small style suffix appended as plain
					// text; the original keeps the bare URL.
					user.setAvatarNormal(avatarUrl + ImageResizeStyles.getSmallUserAvatarResizeStyle());
					user.setAvatarOriginal(avatarUrl);
					// An exception from the lookup or the update lands in the catch and becomes a
					// fail broadcast.
					userManager.updateUser(user);
					callIntent = new Intent();
					callIntent.setAction("com.selbebex.kelu.set.user.avatar.success");
					manager.service.sendBroadcast(callIntent);
				} else {
					callIntent = new Intent();
					callIntent.setAction("com.selbebex.kelu.set.user.avatar.fail");
					manager.service.sendBroadcast(callIntent);
					CommonJson.parseIntBykey(jsonObject,
							"errorCode");
				}
			} catch (Exception e) {
				callIntent = new Intent();
				callIntent.setAction("com.selbebex.kelu.set.user.avatar.fail");
				manager.service.sendBroadcast(callIntent);
			}
		}

	}
}
