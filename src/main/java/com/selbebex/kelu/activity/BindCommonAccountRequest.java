/*
 * Sends the QQ binding to the server. run is posted after QqBindResponseRunnable has stored the QQ
 * data on the activity. It builds form parameters from the app session and those activity fields,
 * posts them to bindCommonAccountUrl, and lets BindCommonAccountResponseHandler handle the reply.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.util.ServerUrls;
import com.loopj.android.http.RequestParams;

class BindCommonAccountRequest implements Runnable {
	
	final QqBindResponseRunnable parent;

	BindCommonAccountRequest(QqBindResponseRunnable parent) {
		this.parent = parent;
	}

	public void run() {
		RequestParams params = new RequestParams();
		params.put("uid", parent.owner.activity.app.getUid());
		params.put("userKey", parent.owner.activity.app.getDynamicKey());
		params.put("version", 1);
		params.put("sn", parent.owner.activity.app.getSn());
		params.put("commonType", "2");
		params.put("openID", parent.owner.activity.openIdValue);
		params.put("accessToken", parent.owner.activity.tokenValue);
		// expiresIn is filled from qqAccount, which QqBindResponseRunnable has already turned into
		// an absolute expiry time in milliseconds. account is filled from accessTokenValue, which
		// holds the "name" field of the QQ response.
		params.put("expiresIn", parent.owner.activity.qqAccount);
		params.put("account", parent.owner.activity.accessTokenValue);
		parent.owner.activity.httpClient.post(parent.owner.activity,
				ServerUrls.bindCommonAccountUrl, params,
				new BindCommonAccountResponseHandler(this));
	}
}
