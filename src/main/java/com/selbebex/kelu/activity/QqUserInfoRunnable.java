/*
 * Copies the avatar URL, nickname and gender from a QQ user-info reply into the switch-account
 * activity. It then sends them, with the activity's QQ open id, access token and expiry, to
 * CommonAccountsLoginActivity. Each field is read only when its key is present. A missing key, or
 * a read that throws, leaves the activity's earlier value, which is still passed on in the intent.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

class QqUserInfoRunnable implements Runnable {

	final QqLoginCallback callback;
	
	final JSONObject response;
		
	QqUserInfoRunnable(QqLoginCallback callback, JSONObject response) {
		this.callback = callback;
		this.response = response;
	}

	@Override
	public void run() {
		// Logs the full reply at verbose level.
		Log.v("SwitchAccountActivity", "response : " + response);
		if (response.has("figureurl_qq_2")) {
			try {
				callback.activity.avatarUrl = response.getString("figureurl_qq_2");
			} catch (JSONException e) {
			}
		}
		if (response.has("nickname")) {
			try {
				callback.activity.nickname = response.getString("nickname");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (response.has("gender")) {
			try {
				callback.activity.gender = response.getString("gender");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (callback.activity.progressDialog != null) {
			callback.activity.progressDialog.dismiss();
		}
		Intent intent = new Intent();
		intent.setClass(callback.activity, CommonAccountsLoginActivity.class);
		intent.putExtra("QQ_OPENID", callback.activity.qqOpenId);
		intent.putExtra("QQ_ACCESS_TOKEN", callback.activity.qqAccessToken);
		intent.putExtra("QQ_EXPIRES_IN", callback.activity.qqExpiresIn);
		// "QQ" tells the receiving screen which provider's extras it gets; the Weibo path sends a
		// different value under this key.
		intent.putExtra("COMMON_LOGIN_TYPE", "QQ");
		intent.putExtra("AVATAR_URL", callback.activity.avatarUrl);
		intent.putExtra("NICKNAME", callback.activity.nickname);
		intent.putExtra("GENDER", callback.activity.gender);
		callback.activity.startActivity(intent);
	}

}
