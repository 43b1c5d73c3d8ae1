/*
 * Finishes a successful third-party login on the UI thread. It dismisses the loading dialog and
 * keeps the provider credentials for later use. For loginType 2, the Weibo uid, token and expiry
 * from the activity's oauthToken are written through WeiboSessionStore. For loginType 3, the QQ
 * open id, expiry and access token held by the activity go to loginHelper. It then announces the
 * login by broadcast, opens MainActivity and closes the switch-account screen.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;

import java.util.HashMap;
import com.selbebex.kelu.util.WeiboSessionStore;

class CommonLoginSuccessRunnable implements Runnable {

	final CommonLoginResponseRunnable responseTask;

	CommonLoginSuccessRunnable(CommonLoginResponseRunnable responseTask) {
		this.responseTask = responseTask;
	}

	@Override
	public void run() {
		if (responseTask.handler.activity.loadingDialog != null) {
			responseTask.handler.activity.loadingDialog.dismiss();
		}
		// 2：新浪微博，3：QQ
		if (responseTask.handler.loginType == 2) {
			// Uses the same keys and token values that WeiboUserListener puts in its map.
			HashMap<String, Object> mapForSave = new HashMap<String, Object>();
			mapForSave.put("uid",
					responseTask.handler.activity.oauthToken.getUid());
			mapForSave.put("access_token",
					responseTask.handler.activity.oauthToken.getToken());
			mapForSave.put("expires_in",
					responseTask.handler.activity.oauthToken.getExpiresTime());
			WeiboSessionStore.writeAccessToken(
					responseTask.handler.activity, mapForSave);
		} else if (responseTask.handler.loginType == 3) {
			responseTask.handler.activity.loginHelper
					.saveQQOpenID(responseTask.handler.activity.qqOpenId);
			responseTask.handler.activity.loginHelper
					.saveQQExpiresIn(responseTask.handler.activity.qqExpiresIn);
			responseTask.handler.activity.loginHelper
					.saveQQAccessToken(responseTask.handler.activity.qqAccessToken);
		}
		// 发广播，通知其他页面应用已经登录成功
		Intent loginSucceeded = new Intent();
		// Screens registered for this action learn that the app is now logged in.
		loginSucceeded.setAction("com.selbebex.kelu.login.succeed");
		responseTask.handler.activity.sendBroadcast(loginSucceeded);

		// 进入主页面
		Intent toMain = new Intent();
		toMain.setClass(responseTask.handler.activity, MainActivity.class);
		// If a MainActivity is already in the task, the activities above it are cleared so that it
		// comes back to the top.
		toMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		responseTask.handler.activity.startActivity(toMain);

		// 关闭当前页面
		responseTask.handler.activity.finish();
	}

}
