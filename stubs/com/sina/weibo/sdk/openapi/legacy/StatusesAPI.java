/*
 * Plain stand-in for the Sina Weibo SDK's legacy StatusesAPI: statuses/update answers, for the
 * signed-in account (see com.sina.weibo.sdk.StandInAccount), with the new status and an id.
 */
package com.sina.weibo.sdk.openapi.legacy;

import android.content.Context;

import com.sina.weibo.sdk.StandInAccount;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicLong;

public class StatusesAPI {
	private static final AtomicLong NEXT_ID = new AtomicLong(System.currentTimeMillis());
	private final Oauth2AccessToken accessToken;

	public StatusesAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	/**
	 * lat and lon are ignored in this stub, while the SDK's StatusesAPI sends them with the new
	 * status as its location.
	 */
	public void update(final String content, final String lat, final String lon, final RequestListener listener) {
		StandInAccount.deliver(new Runnable() {
			@Override
			public void run() {
				if (accessToken == null || !accessToken.isSessionValid()
						|| !accessToken.getUid().equals(StandInAccount.uid())) {
					listener.onWeiboException(new WeiboException("invalid_access_token"));
					return;
				}
				try {
					JSONObject status = new JSONObject();
					status.put("id", NEXT_ID.incrementAndGet());
					status.put("text", content);
					status.put("user", StandInAccount.user(Long.parseLong(accessToken.getUid())));
					listener.onComplete(status.toString());
				} catch (JSONException e) {
					listener.onWeiboException(new WeiboException(e));
				} catch (NumberFormatException e) {
					listener.onWeiboException(new WeiboException(e));
				}
			}
		});
	}
}
