/*
 * Handles the QQ user-info reply during binding, run with the JSON passed in by
 * TencentAuthJsonCallback. When "ret" is 0, it copies data.name into accessTokenValue and turns
 * qqAccount from a lifetime in seconds into an absolute expiry in milliseconds. It then posts
 * BindCommonAccountRequest to the activity handler. A missing or non-zero "ret" sends nothing.
 */
package com.selbebex.kelu.activity;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

class QqBindResponseRunnable implements Runnable {

	private final JSONObject response;
	final TencentAuthJsonCallback owner;

	QqBindResponseRunnable(final TencentAuthJsonCallback callback,
			final JSONObject response) {
		owner = callback;
		this.response = response;
	}

	public void run() {
		Log.v("FriendAddTencentActivity", "response : " + response);
		if (response.has("ret")) {
			try {
				if (response.getInt("ret") == 0) {
					JSONObject dataJsonObject;
					dataJsonObject = response.getJSONObject("data");
					owner.activity.accessTokenValue = dataJsonObject
							.getString("name");
					long expiresTime = Long.parseLong(owner.activity.qqAccount);
					// For example, a qqAccount of "7200" read at time T becomes T + 7,200,000;
					// BindCommonAccountResponseHandler later converts it back to seconds left.
					expiresTime = System.currentTimeMillis() + expiresTime
							* 1000;
					owner.activity.qqAccount = String.valueOf(expiresTime);
					owner.activity.handler.post(new BindCommonAccountRequest
							(this));
				}
			} catch (JSONException e) {
				// A JSON error, such as a missing "data" or "name", stops here before the request
				// is posted.
				e.printStackTrace();
			}
		}
	}
}
