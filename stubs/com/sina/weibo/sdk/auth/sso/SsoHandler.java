/*
 * Plain stand-in for the Sina Weibo SDK's SsoHandler. authorize() signs in the account that the
 * system property kelu.weibo.uid names (see com.sina.weibo.sdk.StandInAccount) and reports a cancel
 * when none is named; the answer comes on the main looper, as the Weibo app's result would.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.StandInAccount;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {
	private final Activity activity;
	private final AuthInfo authInfo;

	public SsoHandler(Activity activity, AuthInfo authInfo) {
		this.activity = activity;
		this.authInfo = authInfo;
	}

	public void authorize(final WeiboAuthListener listener) {
		final String uid = StandInAccount.uid();
		StandInAccount.deliver(new Runnable() {
			@Override
			public void run() {
				if (uid == null) {
					listener.onCancel();
					return;
				}
				Bundle values = new Bundle();
				values.putString("uid", uid);
				values.putString("access_token", StandInAccount.token());
				values.putString("expires_in", StandInAccount.expiresIn());
				values.putString("refresh_token", "");
				listener.onComplete(values);
			}
		});
	}

	/** The result was already delivered by authorize(); nothing comes back through the activity. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
