/*
 * Tencent login listener that, when the login yields a JSON result, runs QqBindResponseRunnable
 * with that object on the app thread pool. The activity.super() call ties the inner superclass to
 * the given activity.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.service.MainApplication;

import org.json.JSONObject;

class TencentAuthJsonCallback extends
		FriendAddTencentActivity.TencentLoginListener {
	final FriendAddTencentActivity activity;

	TencentAuthJsonCallback(FriendAddTencentActivity activity) {
		activity.super();

		this.activity = activity;
	}

	@Override
	protected void onJsonResult(JSONObject jsonObj) {
		QqBindResponseRunnable t = new QqBindResponseRunnable(this,
				jsonObj);
		MainApplication.getThreadPool().excute(t);
	}
}
