/*
 * Persists OAuth access and refresh tokens and an expiry time for the google-api-client Credential
 * machinery, keeping two copies: an encrypted one in a private SharedPreferences file and a plain
 * one pushed into OAuthConfig for the running process. store writes both copies and records the
 * caller's user id in a static field. load decrypts the file copy into OAuthConfig and then fills
 * the Credential from OAuthConfig. delete wipes both copies and resets the user id. Because load
 * reads the Credential values back from OAuthConfig, a value that fails to decrypt leaves whatever
 * OAuthConfig already held.
 */
package com.selvanix.core.auth;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.api.client.auth.oauth2.Credential;
import com.google.api.client.auth.oauth2.CredentialStore;
import com.selvanix.core.api.OAuthConfig;
import com.selvanix.core.util.CryptoUtils;

public class OAuthCredentialStore implements CredentialStore {
	public static final String KEY_ACCESS_TOKEN = "access_token";

	private static final String KEY_REFRESH_TOKEN = "refresh_token";

	private static final String KEY_EXPIRATION_MILL = "expiration_mill";

	public static final String USER_ID_NONE = "NONE";

	public static final String USER_THIRD_PARTY = "USER_THIRD_PARTY";

	private Context context;

	private OAuthConfig oauthConfig;

	/**
	 * Static, so shared by every instance; set by both store overloads, reset to USER_ID_NONE by
	 * delete, and read through getUserId.
	 */
	private static String currentUserId = USER_ID_NONE;

	public OAuthCredentialStore(Context context, OAuthConfig oauthConfig) {
		super();
		this.context = context;
		this.oauthConfig = oauthConfig;
	}

	public static String getUserId() {
		return currentUserId;
	}

	/**
	 * Ignores userId and returns one fixed name, so every user id reads and writes the same
	 * preferences file.
	 */
	private static String preferencesName(String userId) {
		return "boas_user_auth";
	}

	@Override
	public void delete(String userId, Credential credential) {
		currentUserId = USER_ID_NONE;
		String name = preferencesName(userId);

		// clear removes every key in the file; the plain copies in OAuthConfig are then nulled and
		// the expiry zeroed, so a later load returns false.
		SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.clear();
		editor.commit();

		oauthConfig.putString((ContextWrapper) context, KEY_ACCESS_TOKEN, null);
		oauthConfig.putString((ContextWrapper) context, KEY_REFRESH_TOKEN, null);
		oauthConfig.putLong((ContextWrapper) context, KEY_EXPIRATION_MILL, 0);
	}

	@Override
	public boolean load(String userId, Credential credential) {

		String name = preferencesName(userId);
		SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = sp.edit();

		// put into current context
		String encryptAccessToken = sp.getString(KEY_ACCESS_TOKEN, null);
		// On decrypt failure the exception is only logged, and OAuthConfig keeps its previous
		// access token.
		if (encryptAccessToken != null) {
			try {
				String accessToken = CryptoUtils.decrypt("CRYPTO_KEY_PLACEHOLDER", encryptAccessToken);
				oauthConfig.putString((ContextWrapper) context, KEY_ACCESS_TOKEN, accessToken);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		String encryptRefreshToken = sp.getString(KEY_REFRESH_TOKEN, null);
		if(encryptRefreshToken != null) {
			try {
				String refreshToken = CryptoUtils.decrypt("CRYPTO_KEY_PLACEHOLDER", encryptRefreshToken);
				oauthConfig.putString((ContextWrapper) context, KEY_REFRESH_TOKEN, refreshToken);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		long currentExpiredMill = sp.getLong(KEY_EXPIRATION_MILL, 0);
		// Zero means no expiry was stored, so the value in OAuthConfig is left as it is.
		if(currentExpiredMill != 0) {
			oauthConfig.putLong((ContextWrapper) context, KEY_EXPIRATION_MILL, currentExpiredMill);
		}

		editor.commit();


		// Get Current Access token.
		credential.setAccessToken(oauthConfig.getString((ContextWrapper) context, KEY_ACCESS_TOKEN));
		// The Credential is filled from OAuthConfig rather than from the file, so values put there
		// earlier in this process still count when the file lacks them.
		credential.setExpirationTimeMilliseconds(oauthConfig.getLong((ContextWrapper) context, KEY_EXPIRATION_MILL));
		credential.setRefreshToken(oauthConfig.getString((ContextWrapper) context, KEY_REFRESH_TOKEN));

		// True only when both tokens are non-empty and the expiry is positive; an expiry already
		// in the past still passes.
		return !TextUtils.isEmpty(credential.getAccessToken()) && !TextUtils.isEmpty(credential.getRefreshToken())
				&& credential.getExpirationTimeMilliseconds() > 0;

	}

	@Override
	public void store(String userId, Credential credential) {
		// The id is recorded before encryption, so it changes even if encryption then throws.
		currentUserId = userId;

		String name = preferencesName(userId);
		SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);

		String encryptAccessToken = null;
		String encryptRefreshToken = null;
		// Both tokens are encrypted before the editor is opened, so an exception from encrypt
		// writes nothing to the file or to OAuthConfig.
		try {
			encryptAccessToken = CryptoUtils.encrypt("CRYPTO_KEY_PLACEHOLDER", credential.getAccessToken());
			encryptRefreshToken = CryptoUtils.encrypt("CRYPTO_KEY_PLACEHOLDER", credential.getRefreshToken());
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(KEY_ACCESS_TOKEN, encryptAccessToken);
			editor.putString(KEY_REFRESH_TOKEN, encryptRefreshToken);
			// Stored as the Credential's absolute expiry time in milliseconds.
			editor.putLong(KEY_EXPIRATION_MILL, credential.getExpirationTimeMilliseconds());
			editor.commit();

			// put into current context
			oauthConfig.putString((ContextWrapper) context, KEY_ACCESS_TOKEN, credential.getAccessToken());
			oauthConfig.putString((ContextWrapper) context, KEY_REFRESH_TOKEN, credential.getRefreshToken());
			oauthConfig.putLong((ContextWrapper) context, KEY_EXPIRATION_MILL, credential.getExpirationTimeMilliseconds());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Takes a relative lifetime instead: expiresInSeconds 3600 stored at time T becomes T +
	 * 3,600,000 ms.
	 */
	public void store(String userId, String accessToken, String refreshToken, long expiresInSeconds) {
		currentUserId = userId;

		String name = preferencesName(userId);
		SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);

		String encryptAccessToken = null;
		String encryptRefreshToken = null;
		try {
			encryptAccessToken = CryptoUtils.encrypt("CRYPTO_KEY_PLACEHOLDER", accessToken);
			encryptRefreshToken = CryptoUtils.encrypt("CRYPTO_KEY_PLACEHOLDER", refreshToken);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(KEY_ACCESS_TOKEN, encryptAccessToken);
			editor.putString(KEY_REFRESH_TOKEN, encryptRefreshToken);
			editor.putLong(KEY_EXPIRATION_MILL, System.currentTimeMillis() + expiresInSeconds * 1000L);
			editor.commit();

			// put into current context
			oauthConfig.putString((ContextWrapper) context, KEY_ACCESS_TOKEN, accessToken);
			oauthConfig.putString((ContextWrapper) context, KEY_REFRESH_TOKEN, refreshToken);
			// currentTimeMillis is read again here, so this expiry can differ from the stored one
			// by the milliseconds that elapsed between the two reads.
			oauthConfig.putLong((ContextWrapper) context, KEY_EXPIRATION_MILL, System.currentTimeMillis() + expiresInSeconds * 1000L);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
