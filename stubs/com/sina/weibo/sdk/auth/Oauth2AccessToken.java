/* Plain stand-in for the Sina Weibo SDK's Oauth2AccessToken: uid, token and absolute expiry time (ms). */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
	private String uid = "";
	private String token = "";
	private String refreshToken = "";
	private long expiresTime = 0;

	public Oauth2AccessToken() {
	}

	public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
		if (bundle == null) {
			return null;
		}
		Oauth2AccessToken accessToken = new Oauth2AccessToken();
		accessToken.setUid(bundle.getString("uid", ""));
		accessToken.setToken(bundle.getString("access_token", ""));
		accessToken.setExpiresIn(bundle.getString("expires_in", ""));
		accessToken.setRefreshToken(bundle.getString("refresh_token", ""));
		return accessToken;
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(token) && expiresTime != 0 && System.currentTimeMillis() < expiresTime;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	public long getExpiresTime() {
		return expiresTime;
	}

	public void setExpiresTime(long expiresTime) {
		this.expiresTime = expiresTime;
	}

	/** expiresIn is a lifetime in seconds from now; empty or "0" leaves the expiry unset. */
	public void setExpiresIn(String expiresIn) {
		if (!TextUtils.isEmpty(expiresIn) && !expiresIn.equals("0")) {
			setExpiresTime(System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L);
		}
	}
}
