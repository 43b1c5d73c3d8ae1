/*
 * Handles the Weibo users API reply that CommonLoginErrorRunnable requests when a Weibo account
 * has no registered account. On success the reply is parsed by WeiboSessionStore. If a map comes
 * back, the activity's token details and the avatar, screen name and gender from the reply go to
 * CommonAccountsLoginActivity. On a Weibo exception, its message is shown as a toast. Both paths
 * dismiss the progress dialog first.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;

import com.selbebex.kelu.util.WeiboSessionStore;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import java.util.HashMap;

class WeiboUserListener implements RequestListener {

	final CommonLoginErrorRunnable errorTask;

	WeiboUserListener(CommonLoginErrorRunnable errorTask) {
		this.errorTask = errorTask;
	}

	@Override
	public void onComplete(String result) {
		if (errorTask.responseTask.handler.activity.progressDialog != null) {
			errorTask.responseTask.handler.activity.progressDialog.dismiss();
		}
		HashMap<String, String> map = WeiboSessionStore.parseResponse(result);
		// When parseResponse returns null, no screen opens and no message is shown.
		if (map != null) {
			// Uses the same keys and token values as CommonLoginSuccessRunnable; the HashMap
			// travels as a Serializable extra.
			HashMap<String, Object> mapForSave = new HashMap<String, Object>();
			mapForSave.put(
					"uid",
					errorTask.responseTask.handler.activity.oauthToken
							.getUid());
			mapForSave.put(
					"access_token",
					errorTask.responseTask.handler.activity.oauthToken
							.getToken());
			mapForSave.put(
					"expires_in",
					errorTask.responseTask.handler.activity.oauthToken
							.getExpiresTime());
			Intent intent = new Intent();
			intent.setClass(errorTask.responseTask.handler.activity,
					CommonAccountsLoginActivity.class);
			intent.putExtra("id",
					errorTask.responseTask.handler.activity.oauthToken.getUid());
			intent.putExtra("AccessToken", mapForSave);
			// This provider name differs from the "QQ" value sent by QqUserInfoRunnable under the
			// same key.
			intent.putExtra("COMMON_LOGIN_TYPE", "新浪微博");
			intent.putExtra("AVATAR_URL", map.get("profile_image_url"));
			intent.putExtra("NICKNAME", map.get("screen_name"));
			intent.putExtra("GENDER", map.get("gender"));
			errorTask.responseTask.handler.activity
					.startActivity(intent);
		}
	}

	@Override
	public void onWeiboException(WeiboException e) {
		if (errorTask.responseTask.handler.activity.progressDialog != null) {
			errorTask.responseTask.handler.activity.progressDialog.dismiss();
		}
		// Shows the exception's own message text.
		errorTask.responseTask.handler.activity.loginHelper.showToast(
				e.getMessage(), false);
	}

}
