/*
 * Groups the server calls and the "kelu" SharedPreferences entries used by the update flow.
 * getLatestVersionInfo, feedback and reportInstallError each build a UTF-8 form-encoded POST from
 * device and install details and return once HttpClientUtil has sent it, so callers such as
 * InstallErrorReporter run them from pool tasks. The preference helpers keep the install and
 * upgrade market, the first installed version code, the last check date and the latest version
 * importance. The getters fall back to the current app values when nothing was saved.
 * saveVersionImportance also broadcasts BROADCAST_VERSION_CHANGED so that listeners reread the
 * stored importance.
 */
package com.selbebex.kelu.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.selbebex.kelu.bean.AppUpdateInfo;
import com.selbebex.kelu.util.DateUtils;
import com.selbebex.kelu.util.HttpClientUtil;
import com.selbebex.kelu.util.LogUtils;
import com.selbebex.kelu.util.ServerUrls;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Help to do the version relative jobs, such as check
 * the latest version, and save or get the latest version
 * last checking date.
 */

public class VersionManager {
	private MainApplication application;
	
	public static final String BROADCAST_VERSION_CHANGED = "com.selbebex.kelu.version.changed";
	
	// Name of the shared preferences file.
	public final static String SP_KELU = "kelu";
	// For getting the last version importance.
	public final static String SP_LATEST_VERSION_IMPORTANCE = "SP_LATEST_VERSION_IMPORTANCE";
	
	public VersionManager(MainApplication application) {
		this.application = application;
	}
	
	/**
	 * Prefers the market saved at first install and falls back to the current market until
	 * saveApkMarketInfo has run.
	 */
	private String getInstallMarket() {
		String market = null;
		SharedPreferences sp = application.getSharedPreferences(SP_KELU, Context.MODE_PRIVATE);
		market = sp.getString("SP_MARKET_INSTALL", null);
		if (market == null) {
			market = application.getCurrentMarket();
		}
		return market;
	}
	
	/**
	 * 获取软件首次安装的版本
	 * 
	 * @return 软件首次安装的版本
	 */
	private int getInstallVersionCode() {
		// Until SP_VERSION_INSTALL is saved, this returns the current version code, so
		// getLatestVersionInfo then sends an empty upgrademarket.
		int installVersionCode = application.getApkVersionCode();
		SharedPreferences sp = application.getSharedPreferences(SP_KELU, Context.MODE_PRIVATE);
		installVersionCode = sp.getInt("SP_VERSION_INSTALL", installVersionCode);
		return installVersionCode;
	}
	
	/**
	 * Returns the most recently saved upgrade market, or the current market when none was saved.
	 */
	private String getUpgradeMarket() {
		String market = null;
		SharedPreferences sp = application.getSharedPreferences(SP_KELU, Context.MODE_PRIVATE);
		market = sp.getString("SP_MARKET_UPGRADE", null);
		if (market == null) {
			market = application.getCurrentMarket();
		}
		return market;
	}
	
	/**
	 * Send user's feedback to the server.
	 * @param version version 
	 * @param feedback user's feedback
	 * @return if the sending succeed or not
	 */
	
	public boolean feedback(int version, String feedback) {
		boolean isSucceeded = false;
		
		// A null or empty feedback returns false without any request.
		if (feedback != null && feedback.length() > 0) {
			// The passed version is ignored; version 1 is always sent.
			version = 1;
			
			HttpPost post = new HttpPost(ServerUrls.sendFeedbackUrl);
			List <NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("uid", String.valueOf(application.getUid())));
			params.add(new BasicNameValuePair("userKey", application.getDynamicKey()));
			params.add(new BasicNameValuePair("version", String.valueOf(version)));
			params.add(new BasicNameValuePair("sn", String.valueOf(application.getSn())));
			params.add(new BasicNameValuePair("versioncode", String.valueOf(application.getApkVersionCode())));
			params.add(new BasicNameValuePair("machine", application.getMobileBrand()));
			params.add(new BasicNameValuePair("feedback", feedback));
			try {
				post.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
			} catch (UnsupportedEncodingException e) {
				LogUtils.e("VersionManager", "feedback, exception=" + e.getMessage());
				// If the form cannot be encoded, false is returned and nothing is sent.
				return isSucceeded;
			}
			// The result is only whether HttpClientUtil reports the POST as sent; no response body
			// is read.
			isSucceeded = HttpClientUtil.postWithoutResult(post);
		}
		return isSucceeded;
	}
	
	/**
	 * Returns the saved date of the version check.
	 * @return the saved date of the version check.
	 */
	
	public Date getCheckDate() {
		Date date = null;
		SharedPreferences sp = application.getSharedPreferences(SP_KELU, Context.MODE_PRIVATE);
		String dateString = sp.getString("SP_CHECK_VERSION_DATE", null);
		// Returns null when no date was saved; the format must match the one saveCheckDate writes,
		// or the parse will not line up.
		if (dateString != null && dateString.length() > 0) {
			date = DateUtils.toDate(dateString, DateUtils.DATE_FORMAT_YMDHMS_EN);
		}
		return date;
	}
	
	/**
	 * Check and get result if there's a latest version.
	 * @return AppUpdateInfo 本地的升级数据对象
	 */
	
	public AppUpdateInfo getLatestVersionInfo() {
		AppUpdateInfo updateInfo = null;
		
		String lang = application.getResources().getConfiguration().locale.getLanguage();
		// Falls back to "zh" when the locale has no language code.
		if (lang == null || lang.length() <= 0) lang = "zh";
		
        HttpPost post = new HttpPost(ServerUrls.checkVersionWithUidUrl);
		List <NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("uid", String.valueOf(this.application.getUid())));
		pairs.add(new BasicNameValuePair("version", String.valueOf(1)));
		pairs.add(new BasicNameValuePair("sn", String.valueOf(this.application.getSn())));
		pairs.add(new BasicNameValuePair("imei", this.application.getIMEI()));
		pairs.add(new BasicNameValuePair("versioncode", String.valueOf(this.application.getApkVersionCode())));
		pairs.add(new BasicNameValuePair("lang", lang));
		pairs.add(new BasicNameValuePair("brand", application.getMobileBrand()));
		pairs.add(new BasicNameValuePair("installmarket", getInstallMarket()));
		
		// The upgrade market is sent only when the running version differs from the first
		// installed one, that is, after the app has been upgraded; otherwise an empty value is
		// sent.
		if (getInstallVersionCode() != this.application.getApkVersionCode()) {
			pairs.add(new BasicNameValuePair("upgrademarket", getUpgradeMarket()));
		}else{
	        pairs.add(new BasicNameValuePair("upgrademarket", ""));
		}
		try {
			post.setEntity(new UrlEncodedFormEntity(pairs, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			LogUtils.e("VersionManager", "设置更新post params", e);
		}
		
		String response = HttpClientUtil.postWithResult(post);
			
		// A null response, a false "result" or a false "hasNew" all lead to a null return, so
		// callers cannot tell a failed check from having no update.
		if (response != null) {
			LogUtils.i("VersionManager", response);
			try {
				JSONObject json = new JSONObject(response);
				if (!json.getBoolean("result")) {
					return updateInfo;
				}
				if (json.getBoolean("hasNew")) {
					updateInfo = new AppUpdateInfo();
					updateInfo.setVersionCode(json.getInt("versioncode"));
					updateInfo.setVersion(json.getString("versionName"));
					updateInfo.setImportance(json.getString("importance"));
					updateInfo.setDescription(json.getString("description"));
					// The size is read as an int, so file sizes are limited to the int range.
					updateInfo.setFileSize(json.getInt("size"));
					updateInfo.setFileFingerprint(json.getString("fingerprint"));
					updateInfo.setFileUrl(json.getString("path"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
			
		return updateInfo;
	}
		
	/**
	 * Returns the version importance. 
	 * @return the latest version importance.
	 */
	
	public String getVersionImportance() {
		SharedPreferences sp = application.getSharedPreferences(SP_KELU, Context.MODE_PRIVATE);
		// Returns null when nothing was saved, and also after a manual check stores null, since
		// putting null removes the key.
		return sp.getString(SP_LATEST_VERSION_IMPORTANCE, null);
	}
	
	/**
	 * Reports the install error.
	 * @param apkPath the apk file path.
	 * @param error the install error.
	 */
	
	public void reportInstallError(String apkPath, String error) {
		HttpPost post = new HttpPost(ServerUrls.reportErrorUrl);
		List <NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("version", String.valueOf(1)));
		pairs.add(new BasicNameValuePair("sn", String.valueOf(this.application.getSn())));
		pairs.add(new BasicNameValuePair("versioncode", String.valueOf(this.application.getApkVersionCode())));
		pairs.add(new BasicNameValuePair("brand", application.getMobileBrand()));
		pairs.add(new BasicNameValuePair("filepath", apkPath));
		pairs.add(new BasicNameValuePair("error", error));
		try {
			post.setEntity(new UrlEncodedFormEntity(pairs, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			LogUtils.e("VersionManager", "reportInstallError, exception=" + e.getMessage());
		}
		// The outcome is ignored, so a failed report is not retried.
		HttpClientUtil.postWithoutResult(post);
	}
	
	/**
	 * 保存渠道信息
	 */
	public void saveApkMarketInfo() {
		SharedPreferences settings = this.application.getSharedPreferences(VersionManager.SP_KELU, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		
		// 当且仅当第一次保存安装相关渠道信息
		if (settings.getString("SP_MARKET_INSTALL", null) == null) {
			editor.putString("SP_MARKET_INSTALL", this.application.getCurrentMarket());
		}
		
		// -1 marks a version code that was never saved, so only the first run records it.
		if (-1 == settings.getInt("SP_VERSION_INSTALL", -1)) {
			editor.putInt("SP_VERSION_INSTALL", this.application.getApkVersionCode());
		}
		
		// 永远保存最近的升级渠道信息
		editor.putString("SP_MARKET_UPGRADE", this.application.getCurrentMarket());
		// commit writes to disk synchronously before returning.
		editor.commit();
	}
	
	/**
	 * 保存检查版本的时间
	 * 
	 * @param datetime
	 *            检查时间戳
	 */
	public void saveCheckDate(Date datetime) {
		// Uses the same format that getCheckDate parses, so the pair round-trips.
		String datetimeString = DateUtils.toString(datetime, DateUtils.DATE_FORMAT_YMDHMS_EN);
		SharedPreferences sp = this.application.getSharedPreferences(VersionManager.SP_KELU, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("SP_CHECK_VERSION_DATE", datetimeString);
		editor.commit();
	}
	
	/**
	 * Saves the latest version importance and broadcasts the change.
	 * @param importance the latest version importance
	 */
	
	public void saveVersionImportance(String importance) {
		SharedPreferences sp = application.getSharedPreferences(SP_KELU, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(VersionManager.SP_LATEST_VERSION_IMPORTANCE, importance);
		// Committed before the broadcast, so receivers that call getVersionImportance see the new
		// value.
		editor.commit();
		
		Intent intent = new Intent();
		intent.setAction(BROADCAST_VERSION_CHANGED);
		application.sendBroadcast(intent);
	}
}
