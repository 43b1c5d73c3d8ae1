/*
 * Takes the QQ login JSON and copies openid, access_token and expires_in onto StartupActivity and
 * its account manager. It then posts them with device details to the common-account login URL, and
 * LoginResponseHandler handles the reply.
 */
package com.selbebex.kelu.activity;

import android.text.TextUtils;

import com.selbebex.kelu.util.ServerUrls;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

class QqLoginInfoHandler extends StartupActivity.JsonResponseCallback {
	final StartupActivity activity;
	QqLoginInfoHandler(StartupActivity a) {
		// a.super() supplies the enclosing StartupActivity instance that the inner
		// JsonResponseCallback superclass requires.
		a.super();
		activity=a;
	}
	
	@Override
	protected void onJsonResponse(JSONObject response) {
		try {
			activity.openId = response.getString("openid");
			activity.accessToken = response.getString("access_token");
			activity.expiresIn = response.getString("expires_in");
			
			activity.accountManager.setOpenId(activity.openId);
			activity.accountManager.setAccessToken(activity.accessToken, activity.expiresIn);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// A null, empty or literal "null" expires_in becomes "0", which gives an expiry of the
		// current time.
		if ("null".equals(activity.expiresIn)||TextUtils.isEmpty(activity.expiresIn)) {
			activity.expiresIn="0";
		}
		
		// expires_in is treated as seconds: "3600" gives now plus 3,600,000 ms, sent as an
		// absolute millisecond timestamp.
		long expiresTime = System.currentTimeMillis() + Long.parseLong(activity.expiresIn) * 1000;
		RequestParams params = new RequestParams();
		params.put("version", 1);
		params.put("sn", activity.app.getSn());
		params.put("commonType", "2");
		params.put("openID", activity.openId);
		params.put("accessToken", activity.accessToken);
		params.put("expiresIn", String.valueOf(expiresTime));
		params.put("account", "");
		params.put("brand", activity.app.getMobileBrand());
		params.put("model", activity.app.getMobileModel());
		params.put("os", activity.app.getReleaseVersion());
		
		activity.httpClient.post(activity, ServerUrls.loginByCommonAccountUrl, params, new LoginResponseHandler(this));
	}
}
