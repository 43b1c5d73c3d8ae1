/*
 * Completes an email or phone login on the UI thread. It dismisses the loading dialog, broadcasts
 * the login-succeeded action, opens MainActivity with FLAG_ACTIVITY_CLEAR_TOP and finishes the
 * login screen. Unlike CommonLoginSuccessRunnable, it stores no provider tokens.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;

class LoginSuccessRunnable implements Runnable {
	
	final LoginSuccessHandler loginTask;
	
	LoginSuccessRunnable(LoginSuccessHandler loginTask) {
		this.loginTask = loginTask;
	}

	@Override
	public void run() {
		if (loginTask.host.activity.loadingDialog != null) {
			loginTask.host.activity.loadingDialog.dismiss();
		}

		// 发广播，通知其他页面应用已经登录成功
		Intent loginSucceeded = new Intent();
		loginSucceeded.setAction("com.selbebex.kelu.login.succeed");
		loginTask.host.activity.sendBroadcast(loginSucceeded);

		// 进入主页面
		Intent toMain = new Intent();
		toMain.setClass(loginTask.host.activity, MainActivity.class);
		toMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		loginTask.host.activity.startActivity(toMain);

		// 关闭当前页面
		loginTask.host.activity.finish();
	}

}
