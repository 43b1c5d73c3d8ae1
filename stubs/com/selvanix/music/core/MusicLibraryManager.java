// Stub (small working replacement): the music SDK's request manager, missing from the tree. Sends
// the SDK's calls through XiamiApi (GET <API_HOST>/sdk?method=...) and keeps the user's tokens.
package com.selvanix.music.core;

import android.content.Context;

import com.selvanix.core.api.ApiResponse;
import com.selvanix.core.api.XiamiApi;
import com.selvanix.core.auth.OAuthCredentialStore;
import com.selvanix.core.exceptions.AuthExpiredException;
import com.selvanix.core.exceptions.ResponseErrorException;
import com.selvanix.music.core.callback.ResponseHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class MusicLibraryManager {

	private final XiamiApi api;

	private final SdkOAuthConfig config = new SdkOAuthConfig();

	public MusicLibraryManager(Context context) {
		api = new XiamiApi(AppConfig.APP_KEY, context, AppConfig.APP_KEY, config);
	}

	public void delete(Context context) {
		api.clearCredential();
	}

	public InputStream getResponseStream(String method, Map<String, Object> params) {
		try {
			return api.getResponseWithInputStream(method, params);
		} catch (AuthExpiredException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	public ApiResponse queryMusic(String method, Map<String, Object> params) {
		try {
			return api.getResponse(method, params);
		} catch (AuthExpiredException e) {
			return ApiResponse.getFailedResponse(XiamiApi.ERR_INVALID_GRANT);
		} catch (IOException e) {
			return ApiResponse.getFailedResponse(XiamiApi.NETWORK_ERROR_REQUEST_FAILED);
		}
	}

	/**
	 * Runs the query on its own thread and hands the response to the handler there.
	 */
	public void queryMusic(final String method, final Map<String, Object> params,
			final ResponseHandler handler) {
		new Thread() {
			@Override
			public void run() {
				ApiResponse response = queryMusic(method, params);
				if (handler != null) {
					handler.onResponse(response);
				}
			}
		}.start();
	}

	public ApiResponse queryMusicByApi(String method, Map<String, Object> params) {
		try {
			return api.getResponseByApi(method, params);
		} catch (AuthExpiredException e) {
			return ApiResponse.getFailedResponse(XiamiApi.ERR_INVALID_GRANT);
		} catch (IOException e) {
			return ApiResponse.getFailedResponse(XiamiApi.NETWORK_ERROR_REQUEST_FAILED);
		}
	}

	public String queryMusicJsonString(String method, Map<String, Object> params)
			throws AuthExpiredException, ResponseErrorException, IOException {
		return api.getResponseJsonString(method, params);
	}

	public void setAppVersion(int versionCode) {
		api.setAppVersion(versionCode);
	}

	public void setAppVersionName(String versionName) {
		api.setAppVersionName(versionName);
	}

	public void setDeviceId(String deviceId) {
		api.setDeviceId(deviceId);
	}

	/**
	 * Keeps the tokens of a signed-in user and signs the following calls with them.
	 */
	public void storeToken(Context context, String accessToken, String refreshToken,
			long expiresInMillis, String userId) {
		new OAuthCredentialStore(context, config).store(userId, accessToken, refreshToken,
				expiresInMillis / 1000L);
		api.updateOAuth(context, AppConfig.APP_KEY, config, userId);
	}
}
