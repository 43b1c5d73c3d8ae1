/*
 * Plain stand-in for the Tencent QQ SDK's UserInfo: get_user_info answers with the profile that
 * system properties give for the signed-in account (see com.tencent.connect.auth.QQToken).
 */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the get_user_info answer from system properties without a network request, unlike the QQ
 * SDK, which asks the server.
 */
public class UserInfo {
	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	public void getUserInfo(final IUiListener listener) {
		QQToken.deliver(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject info = new JSONObject();
					if (!token.isStandInAccount()) {
						info.put("ret", 100014);
						info.put("msg", "access token is invalid");
					} else {
						String avatar = System.getProperty("kelu.qq.avatar", "");
						info.put("ret", 0);
						info.put("msg", "");
						info.put("nickname", System.getProperty("kelu.qq.nickname", ""));
						info.put("gender", System.getProperty("kelu.qq.gender", ""));
						info.put("figureurl_qq_1", avatar);
						info.put("figureurl_qq_2", avatar);
					}
					listener.onComplete(info);
				} catch (JSONException e) {
					listener.onError(new UiError(-1, e.getMessage(), null));
				}
			}
		});
	}
}
