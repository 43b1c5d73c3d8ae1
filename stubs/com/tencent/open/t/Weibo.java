/*
 * Plain stand-in for the Tencent QQ SDK's Tencent Weibo API (com.tencent.open.t.Weibo): the account
 * info and posts of the signed-in account that system properties name (see
 * com.tencent.connect.auth.QQToken).
 */
package com.tencent.open.t;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Neither call reaches a server, unlike the QQ SDK's Weibo, which reads and posts through Tencent
 * Weibo: sendText posts nothing and answers with an id counted up from the start time in
 * milliseconds.
 */
public class Weibo {
	private static final AtomicLong NEXT_ID = new AtomicLong(System.currentTimeMillis());
	private final QQToken token;

	public Weibo(Context context, QQToken token) {
		this.token = token;
	}

	public void getWeiboInfo(final IUiListener listener) {
		QQToken.deliver(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject answer = invalidOrOk();
					if (answer.getInt("ret") == 0) {
						JSONObject data = new JSONObject();
						data.put("name", System.getProperty("kelu.qq.name", token.getOpenId()));
						data.put("nick", System.getProperty("kelu.qq.nickname", ""));
						data.put("openid", token.getOpenId());
						answer.put("data", data);
					}
					listener.onComplete(answer);
				} catch (JSONException e) {
					listener.onError(new UiError(-1, e.getMessage(), null));
				}
			}
		});
	}

	public void sendText(final String content, final IUiListener listener) {
		QQToken.deliver(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject answer = invalidOrOk();
					if (answer.getInt("ret") == 0) {
						JSONObject data = new JSONObject();
						data.put("id", String.valueOf(NEXT_ID.incrementAndGet()));
						data.put("time", System.currentTimeMillis() / 1000);
						answer.put("data", data);
					}
					listener.onComplete(answer);
				} catch (JSONException e) {
					listener.onError(new UiError(-1, e.getMessage(), null));
				}
			}
		});
	}

	private JSONObject invalidOrOk() throws JSONException {
		JSONObject answer = new JSONObject();
		if (token.isStandInAccount()) {
			answer.put("ret", 0);
			answer.put("msg", "ok");
		} else {
			answer.put("ret", 100014);
			answer.put("msg", "access token is invalid");
		}
		return answer;
	}
}
