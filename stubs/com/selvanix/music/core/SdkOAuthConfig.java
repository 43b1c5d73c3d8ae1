// Stub (small working replacement): the music SDK's OAuthConfig. Signs a request's parameters with
// the MD5 of the parameter text followed by the app secret, and keeps the current tokens in the
// app's private preferences.
package com.selvanix.music.core;

import android.content.Context;
import android.content.ContextWrapper;

import com.selvanix.core.api.OAuthConfig;

import java.security.MessageDigest;

class SdkOAuthConfig implements OAuthConfig {

	private static final String PREFERENCES = "boas_oauth_config";

	@Override
	public String getSignedData(Context context, String data) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(
					(data + AppConfig.APP_SECRET).getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	@Override
	public void putString(ContextWrapper context, String key, String value) {
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
				.putString(key, value).commit();
	}

	@Override
	public void putLong(ContextWrapper context, String key, long value) {
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
				.putLong(key, value).commit();
	}

	@Override
	public String getString(ContextWrapper context, String key) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(key, null);
	}

	@Override
	public long getLong(ContextWrapper context, String key) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getLong(key, 0);
	}
}
