/*
 * Handles the reply to changing the home page permission. A true "result" writes the new
 * permission string into the local user with the returned uid, if that user exists, and broadcasts
 * success carrying the value. Otherwise it broadcasts the failed action with an error message.
 * That message comes from the server's errorMsg, or from a string resource on exceptions and
 * transport errors. A 408 failure sends the timeout action, with no message.
 */
package com.selbebex.kelu.service.footprint;

import android.content.Intent;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.database.UserManager;
import com.selbebex.kelu.service.json.CommonJson;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

class HomePagePermissionHandler extends KeluResponseHandler {

	final HttpUserManager manager;

	HomePagePermissionHandler(HttpUserManager manager) {
		this.manager = manager;
	}

	@Override
	public void keluOnFailure(int code, Header[] arg1, byte[] arg2, Throwable arg3) {
		Intent callIntent = new Intent();
		if (code == HttpStatus.SC_REQUEST_TIMEOUT) {
			callIntent.setAction("com.selbebex.kelu.modify.home.page.permission.timeout");
		} else {
			// Non-timeout failures put the resource message in ERROR_MSG; the timeout broadcast
			// carries no message.
			callIntent.putExtra("ERROR_MSG", manager.service.getString(R.string.err_modify_home_page_permission_fail));
			callIntent.setAction("com.selbebex.kelu.modify.home.page.permission.failed");
		}
		manager.service.sendBroadcast(callIntent);
	}

	@Override
	public void keluOnSuccess(int code, Header[] arg1, byte[] arg2) {
		if (code == HttpStatus.SC_OK) {
			String json = new String(arg2);
			Log.v("[HttpUserManager]",
					"modifyHomePagePermission keluOnSuccess. json=" + json);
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
					String homePagePermission = CommonJson.parseStrBykey(jsonObject,
							"homepagePermission");
					// The uid comes from the reply, so the user updated is the one the server
					// names.
					int uid = CommonJson.parseIntBykey(jsonObject,
							"uid");
					UserManager userManager = UserManager
							.getInstance(manager.application);
					UserInfo2 user = userManager.getUserById(uid);
					// A uid with no local user skips the update but still broadcasts success with
					// the new value.
					if (null != user) {
						user.setHomepagePermission(homePagePermission);
						userManager.updateUser(user);
					}
					Intent callIntent = new Intent();
					callIntent.setAction("com.selbebex.kelu.modify.home.page.permission.succeed");
					callIntent.putExtra("HOME_PAGE_PERMISSION",
							homePagePermission);
					manager.service.sendBroadcast(callIntent);
				} else {
					// errorMsg is passed on as parsed; whatever parseStrBykey returns for a
					// missing key goes into ERROR_MSG.
					String errorMsg = CommonJson.parseStrBykey(jsonObject,
							"errorMsg");
					Intent callIntent = new Intent();
					callIntent.putExtra("ERROR_MSG", errorMsg);
					callIntent.setAction("com.selbebex.kelu.modify.home.page.permission.failed");
					manager.service.sendBroadcast(callIntent);
				}

			} catch (Exception e) {
				Intent callIntent = new Intent();
				callIntent.putExtra("ERROR_MSG", manager.service.getString(R.string.err_modify_home_page_permission_fail));
				callIntent.setAction("com.selbebex.kelu.modify.home.page.permission.failed");
				manager.service.sendBroadcast(callIntent);
			}
		}
	}
}
