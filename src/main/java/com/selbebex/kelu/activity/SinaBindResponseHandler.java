/*
 * Handles the server reply to binding a Sina Weibo account for FriendAddSinaActivity. A status 200
 * reply whose "result" is true does four things: it stores the returned common account in
 * CommonAccountDb, swaps the not-bound and no-friends views for the friend list, posts
 * SinaBindSuccessTask to fetch Sina friends, and saves the Weibo token through WeiboSessionStore.
 * A false result, or a request that fails, dismisses the auth dialog and shows a toast.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.ThirdPartyAccount;
import com.selbebex.kelu.database.CommonAccountDb;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;
import com.selbebex.kelu.service.json.AccountJson;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.util.ErrorCodes;
import com.selbebex.kelu.util.WeiboSessionStore;

import java.util.HashMap;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

class SinaBindResponseHandler extends KeluResponseHandler {
	final FriendAddSinaActivity.WeiboAuthCallback host;

	SinaBindResponseHandler(FriendAddSinaActivity.WeiboAuthCallback host) {
		this.host = host;
	}

	@Override
	public void keluOnFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable cause) {
		if (null != this.host.activity.authDialog) {
			this.host.activity.authDialog.dismiss();
		}

		// Status 408 gets the time-out message; any other failure gets the generic bind-failed
		// message.
		if (statusCode == HttpStatus.SC_REQUEST_TIMEOUT) {
			this.host.activity.app.showToast(
					R.string.err_time_out, false);
		} else {
			this.host.activity.app.showToast(
					R.string.bind_sina_account_failed, false);
		}
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers,
			byte[] responseBody) {
		// Only status 200 is acted on; any other code falls through without touching the dialog or
		// views.
		if (statusCode == HttpStatus.SC_OK) {
			String resultStr = new String(responseBody);
			if (null != resultStr) {
				try {
					JsonObject jsonObj = new JsonParser().parse(
							resultStr.toString()).getAsJsonObject();
					if (null != jsonObj && !jsonObj.isJsonNull()) {
						boolean result = CommonJson
								.parseBooleanBykey(jsonObj,
										"result");
						if (result == true) {
							ThirdPartyAccount commonAccount = AccountJson
									.parseJson2CommonAccountBO(jsonObj);
							if (null != commonAccount) {
								CommonAccountDb db = CommonAccountDb
										.getInstance(this.host.activity
												.getApplicationContext());
								db.saveCommonAccount(commonAccount);
							}

							if (null != this.host.activity.authDialog) {
								this.host.activity.authDialog.dismiss();
							}
							this.host.activity.noBindLayout
									.setVisibility(View.GONE);
							this.host.activity.noFriendsTextView
									.setVisibility(View.GONE);
							this.host.activity.friendListView
									.setVisibility(View.VISIBLE);
							// The friend fetch is posted to the handler, so it runs in a later
							// message after this callback returns.
							this.host.activity.handler
									.post(new SinaBindSuccessTask(this));

							// The uid, token string and expiry are read from the activity's
							// accessToken and saved under the keys "uid", "access_token" and
							// "expires_in".
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("uid",
									host.activity.accessToken
											.getUid());
							map.put("access_token",
									host.activity.accessToken
											.getToken());
							map.put("expires_in",
									host.activity.accessToken
											.getExpiresTime());
							WeiboSessionStore
									.writeAccessToken(
											host.activity,
											map);
						} else {
							int errCode = CommonJson
									.parseIntBykey(jsonObj, "errorCode");
							if (null != this.host.activity.authDialog) {
								this.host.activity.authDialog
										.dismiss();
							}
							// This one error code gets the account-occupied message; every other
							// code gets the generic bind-failed message.
							if (ErrorCodes.ERR_BIND_COMMON_ACCOUNT_EXIST == errCode) {
								this.host.activity.app
										.showToast(
												R.string.bind_sina_account_occupied,
												false);
							} else {
								this.host.activity.app
										.showToast(
												R.string.bind_sina_account_failed,
												false);
							}
						}
					}
				} catch (Exception ex) {

				}
			}
		}
	}

}
