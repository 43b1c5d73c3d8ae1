/*
 * Plain stand-in for the Tencent QQ SDK's QQToken (app id, openid, access token and expiry of a
 * QQ session). The account the stand-in SDK answers for is named by system properties:
 *   kelu.qq.openid (when unset, sign-in reports a cancel), kelu.qq.token, kelu.qq.expires_in
 *   (seconds, default 7776000), kelu.qq.nickname, kelu.qq.gender, kelu.qq.avatar, kelu.qq.name
 *   (the Tencent Weibo account name; defaults to the openid).
 * Answers are delivered on the main looper.
 */
package com.tencent.connect.auth;

import android.os.Handler;
import android.os.Looper;

public class QQToken {
	private String openId;
	private String accessToken;
	private long expireTimeInSecond = -1;

	/**
	 * The app id is dropped in this stub, while the SDK's QQToken keeps it.
	 */
	public QQToken(String appId) {
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	/** expiresIn: lifetime in seconds from now. */
	public void setAccessToken(String accessToken, String expiresIn) {
		this.accessToken = accessToken;
		expireTimeInSecond = -1;
		if (expiresIn != null && expiresIn.length() > 0) {
			expireTimeInSecond = System.currentTimeMillis() / 1000 + Long.parseLong(expiresIn);
		}
	}

	public boolean isSessionValid() {
		return accessToken != null && accessToken.length() > 0
				&& System.currentTimeMillis() / 1000 < expireTimeInSecond;
	}

	/** True when this session belongs to the account that the stand-in answers for. */
	public boolean isStandInAccount() {
		return isSessionValid() && openId != null && openId.equals(standInOpenId());
	}

	public static String standInOpenId() {
		String openId = System.getProperty("kelu.qq.openid");
		return openId == null || openId.trim().length() == 0 ? null : openId.trim();
	}

	public static String standInToken() {
		String token = System.getProperty("kelu.qq.token");
		return token == null || token.length() == 0 ? "qq-token-" + standInOpenId() : token;
	}

	public static String standInExpiresIn() {
		return System.getProperty("kelu.qq.expires_in", "7776000");
	}

	public static void deliver(Runnable answer) {
		new Handler(Looper.getMainLooper()).post(answer);
	}
}
