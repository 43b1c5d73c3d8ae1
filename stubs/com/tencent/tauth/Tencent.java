/*
 * Plain stand-in for the Tencent QQ SDK's Tencent. login() signs in the account that the system
 * property kelu.qq.openid names (see com.tencent.connect.auth.QQToken) and reports a cancel when
 * none is named; the answer comes on the main looper, as the QQ app's result would.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
	private final QQToken token;

	private Tencent(String appId) {
		token = new QQToken(appId);
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public int login(Activity activity, String scope, final IUiListener listener) {
		final String openId = QQToken.standInOpenId();
		QQToken.deliver(new Runnable() {
			@Override
			public void run() {
				if (openId == null) {
					listener.onCancel();
					return;
				}
				String accessToken = QQToken.standInToken();
				String expiresIn = QQToken.standInExpiresIn();
				token.setOpenId(openId);
				token.setAccessToken(accessToken, expiresIn);
				try {
					JSONObject values = new JSONObject();
					values.put("ret", 0);
					values.put("openid", openId);
					values.put("access_token", accessToken);
					values.put("expires_in", Long.parseLong(expiresIn));
					values.put("pay_token", "");
					values.put("pf", "");
					values.put("msg", "");
					listener.onComplete(values);
				} catch (JSONException e) {
					listener.onError(new UiError(-1, e.getMessage(), null));
				}
			}
		});
		return 0;
	}

	public void logout(Context context) {
		token.setOpenId(null);
		token.setAccessToken(null, "0");
	}

	public boolean isSessionValid() {
		return token.isSessionValid();
	}

	public boolean isReady() {
		return isSessionValid() && token.getOpenId() != null;
	}

	public String getAccessToken() {
		return token.getAccessToken();
	}

	public String getOpenId() {
		return token.getOpenId();
	}

	public void setAccessToken(String accessToken, String expiresIn) {
		token.setAccessToken(accessToken, expiresIn);
	}

	public void setOpenId(String openId) {
		token.setOpenId(openId);
	}

	public QQToken getQQToken() {
		return token;
	}
}
