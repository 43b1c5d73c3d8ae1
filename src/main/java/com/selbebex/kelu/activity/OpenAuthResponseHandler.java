/*
 * Handles the QQ login result for the bind-accounts screen. It copies three fields of the returned
 * JSON into the activity and then fetches the Tencent Weibo account info.
 */
package com.selbebex.kelu.activity;

import org.json.JSONException;
import org.json.JSONObject;

class OpenAuthResponseHandler extends BindOtherAccountsActivity.QqLoginListener {

	final BindOtherAccountsActivity activity;

	OpenAuthResponseHandler(BindOtherAccountsActivity activity) {
		// QqLoginListener is an inner class of the activity, so its constructor needs the activity
		// as its enclosing instance.
		activity.super();
		this.activity = activity;
	}

	@Override
	protected void handleQqLoginResult(JSONObject jasonObj) {
		try {

			activity.qqOpenId = jasonObj.getString("openid");
			activity.qqExpiresAt = jasonObj.getString("access_token");
			activity.sinaExpiresAt = jasonObj.getString("expires_in");
			activity.fetchTencentWeiboInfo();

		} catch (JSONException e) {
			// If any of the three keys is missing, getString throws, the fetch is skipped and only
			// a stack trace is printed.
			e.printStackTrace();
		}
	}
}
