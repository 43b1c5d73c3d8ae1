/*
 * Plain stand-in for the Sina Weibo SDK's UsersAPI: users/show answers with the signed-in account or
 * one of its friends as system properties name them (see com.sina.weibo.sdk.StandInAccount).
 */
package com.sina.weibo.sdk.openapi;

import android.content.Context;

import com.sina.weibo.sdk.StandInAccount;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UsersAPI {
	private final Oauth2AccessToken accessToken;

	public UsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	public void show(final long uid, final RequestListener listener) {
		StandInAccount.deliver(new Runnable() {
			@Override
			public void run() {
				if (accessToken == null || accessToken.getToken() == null || accessToken.getToken().length() == 0) {
					listener.onWeiboException(new WeiboException("invalid_access_token"));
					return;
				}
				JSONObject user;
				try {
					user = StandInAccount.user(uid);
				} catch (JSONException e) {
					listener.onWeiboException(new WeiboException(e));
					return;
				}
				if (user == null) {
					listener.onWeiboException(new WeiboException("User does not exists!"));
				} else {
					listener.onComplete(user.toString());
				}
			}
		});
	}
}
