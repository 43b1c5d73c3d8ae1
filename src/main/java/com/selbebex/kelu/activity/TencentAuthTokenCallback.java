/*
 * Tencent login listener that copies openid, access_token and expires_in from the JSON result into
 * the activity, with expires_in stored in qqAccount, and then calls loadWeiboInfo. A missing key
 * stops the sequence at that key, so loadWeiboInfo is not called.
 */
package com.selbebex.kelu.activity;

import org.json.JSONException;
import org.json.JSONObject;

class TencentAuthTokenCallback extends
		FriendAddTencentActivity.TencentLoginListener {
	final FriendAddTencentActivity activity;

	TencentAuthTokenCallback(FriendAddTencentActivity activity) {
		activity.super();

		this.activity = activity;
	}

	@Override
	protected void onJsonResult(JSONObject jsonObj) {
		try {
			this.activity.openIdValue = jsonObj
					.getString("openid");
			this.activity.tokenValue = jsonObj
					.getString("access_token");
			this.activity.qqAccount = jsonObj
					.getString("expires_in");
			this.activity.loadWeiboInfo();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
