/*
 * Wraps a MusicLibraryManager and forwards each call to it unchanged. This gives the SDK one
 * object for requests, token storage, device and version details, and logging. The constructor
 * writes the app key and secret into static AppConfig fields before creating the library manager,
 * so all instances share the most recent non-null pair. The query methods are protected and are
 * reached from classes in this package, such as XiamiSDK's login and raw-request calls.
 */
package com.selvanix.sdk;

import android.content.Context;

import com.selvanix.core.api.ApiResponse;
import com.selvanix.core.exceptions.AuthExpiredException;
import com.selvanix.core.exceptions.ResponseErrorException;
import com.selvanix.core.util.LogUtils;
import com.selvanix.music.core.AppConfig;
import com.selvanix.music.core.MusicLibraryManager;
import com.selvanix.music.core.callback.ResponseHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * 管理中心，用于统一管理music的所有API
 */
public class MusicManager {
	MusicLibraryManager	musicLibraryManager;

	public MusicManager(Context applicationContext, String appKey, String appSecret) {

		// Both values must be non-null for either to be written; if one is null, the earlier
		// static values stay in place.
		if (appKey != null && appSecret != null) {
			AppConfig.APP_KEY = appKey;
			AppConfig.APP_SECRET = appSecret;
		}
		// The library manager is created after the credentials are written, so it sees the updated
		// AppConfig values.
		musicLibraryManager = new MusicLibraryManager(applicationContext);
	}

	public void delete(Context context) {
		musicLibraryManager.delete(context);
	}

	public void enableLog(boolean enabled) {
		LogUtils.enableLog(enabled);
	}

	protected InputStream getResponseStream(final String method, final Map<String, Object> params) {
		return musicLibraryManager.getResponseStream(method, params);
	}

	protected ApiResponse queryMusic(final String method, final Map<String, Object> params) {
		return musicLibraryManager.queryMusic(method, params);
	}

	/**
	 * 发起异步请求,响应消息通过接口返回
	 * 
	 * @param method
	 *            请求的方法名
	 * @param params
	 *            参数表
	 * @param handler
	 *            回调对象，业务接口，用于接受异步请求的响应信息
	 */
	protected void queryMusic(final String method, final Map<String, Object> params, final ResponseHandler handler) {
		musicLibraryManager.queryMusic(method, params, handler);
	}

	protected ApiResponse queryMusicByApi(final String method, final Map<String, Object> params) {
		return musicLibraryManager.queryMusicByApi(method, params);
	}

	/**
	 * Unlike the other query methods, this one passes authentication, response and I/O failures up
	 * to the caller as checked exceptions.
	 */
	protected String queryMusicJsonString(final String method, final Map<String, Object> params)
			throws AuthExpiredException, ResponseErrorException, IOException {
		return musicLibraryManager.queryMusicJsonString(method, params);
	}

	public void setAppVersion(final int versionCode) {
		musicLibraryManager.setAppVersion(versionCode);
	}

	public void setAppVersionName(String versionName) {
		musicLibraryManager.setAppVersionName(versionName);
	}

	public void setDeviceId(final String deviceId) {
		musicLibraryManager.setDeviceId(deviceId);
	}

	/**
	 * expiresInMillis and userId are handed over as given; no conversion happens at this level.
	 */
	public void storeToken(final Context context, final String accessToken, final String refreshToken, final long expiresInMillis,
			final String userId) {
		musicLibraryManager.storeToken(context, accessToken, refreshToken, expiresInMillis, userId);
	}

}
