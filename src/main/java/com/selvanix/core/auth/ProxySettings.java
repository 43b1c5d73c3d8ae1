/*
 * Moves HTTP proxy settings between the default SharedPreferences and the static fields of
 * ServerConfig, and builds a java.net.Proxy from them. loadProxyInfo copies stored values into
 * ServerConfig and saveProxyInfo writes ServerConfig back. updateProxy must run after ServerConfig
 * holds a host before getProxy returns anything. The app key and secret are stored Base64-encoded,
 * and all state lives in statics, so the single instance carries none of its own.
 */
package com.selvanix.core.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.selvanix.core.util.Base64Codec;
import com.selvanix.core.util.NetworkUtils;

import java.net.InetSocketAddress;
import java.net.Proxy;

public class ProxySettings {

    public static final String KEY_PROXY_OPEN = "key_proxy_opened";
    public static final String KEY_PROXY_HOST = "key_proxy_host";
    public static final String KEY_PROXY_PORT = "key_proxy_port";
    public static final String KEY_PROXY_APPKEY = "key_proxy_app_key";
    public static final String KEY_PROXY_APPSECRET = "key_proxy_app_secret";

	private static ProxySettings instance = null;
	/**
	 * Static and replaced only by updateProxy; stays null until a non-empty host has been seen.
	 */
	private static Proxy proxy = null;

	public static ProxySettings getInstance() {
		if (instance == null) {
			instance = new ProxySettings();
		}

		return instance;
	}

	public void clearProxyInfo(Context context) {

		// Only the stored preferences are removed; the values already in ServerConfig and the
		// built proxy stay as they are.
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();

		editor.remove(KEY_PROXY_OPEN);
		editor.remove(KEY_PROXY_HOST);
		editor.remove(KEY_PROXY_PORT);

		editor.remove(KEY_PROXY_APPKEY);
		editor.remove(KEY_PROXY_APPSECRET);

		editor.commit();
	}

	public Proxy getProxy() {
		return proxy;
	}

	public boolean isProxyOpened() {
		return ServerConfig.isIsProxyOpened();
	}

	public boolean loadProxyInfo(Context context) {
		boolean keepUsing= false;

		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

		boolean isOpen = sp.getBoolean(KEY_PROXY_OPEN, false);
		// When the stored flag is false, ServerConfig is left untouched and false is returned.
		if(isOpen) {
			ServerConfig.setIsProxyOpened(sp.getBoolean(KEY_PROXY_OPEN, false));
			ServerConfig.hostDomain = sp.getString(KEY_PROXY_HOST, "");
			ServerConfig.hostPort = sp.getInt(KEY_PROXY_PORT, 0);

			String appKey = sp.getString(KEY_PROXY_APPKEY, "");
			String appSecret = sp.getString(KEY_PROXY_APPSECRET,"");
			// An empty stored value keeps the current ServerConfig key or secret instead of
			// overwriting it with an empty string.
			if(!TextUtils.isEmpty(appKey)) {
				ServerConfig.appKey = new String(Base64Codec.decode(appKey, 0));
			}

			if(!TextUtils.isEmpty(appSecret)) {
				ServerConfig.appSecret = new String(Base64Codec.decode(appSecret, 0));
			}
			keepUsing = true;
		}

		return keepUsing;
	}

	public boolean needProxy(Context context) {

		// True only when NetworkUtils reports state 2 and the proxy flag in ServerConfig is on.
		return NetworkUtils.getConnectState(context) == 2 && ServerConfig.isIsProxyOpened();
	}

	public void saveProxyInfo(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();

		editor.putBoolean(KEY_PROXY_OPEN, ServerConfig.isIsProxyOpened());
		editor.putString(KEY_PROXY_HOST, ServerConfig.hostDomain);
		editor.putInt(KEY_PROXY_PORT, ServerConfig.hostPort);

		// ServerConfig.appKey and appSecret must be non-null here; they are encoded with the
		// platform charset and flags 0, matching the decode in loadProxyInfo.
		editor.putString(KEY_PROXY_APPKEY, Base64Codec.encodeToString(ServerConfig.appKey.getBytes(), 0));
		editor.putString(KEY_PROXY_APPSECRET, Base64Codec.encodeToString(ServerConfig.appSecret.getBytes(), 0));

		editor.commit();
	}

	public void updateProxy() {
		InetSocketAddress isa = null;
		if (!TextUtils.isEmpty(ServerConfig.hostDomain)) {
			// createUnresolved does no DNS lookup here, so the host name is kept as given.
			isa = InetSocketAddress.createUnresolved(ServerConfig.hostDomain, ServerConfig.hostPort);
		}

		// With an empty host the previous proxy is kept rather than cleared.
		if (isa != null) {
			proxy = new Proxy(Proxy.Type.HTTP, isa);
		}
	}
}
