/*
 * Receives the QQ user-info JSON reply for the switch-account screen and moves its handling to the
 * app thread pool in a QqUserInfoRunnable.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.service.MainApplication;

import org.json.JSONObject;

class QqLoginCallback extends SwitchAccountActivity.SwitchAccountJsonCallback {

	final SwitchAccountActivity activity;
	
	QqLoginCallback(SwitchAccountActivity activity) {
		// activity.super() ties the inner superclass SwitchAccountJsonCallback to this activity
		// instance, which Java requires when extending an inner class.
		activity.super();
		this.activity = activity;
	}

	@Override
	protected void onResponse(JSONObject response) {

		// 交给线程池处理
		QqUserInfoRunnable qqUserInfoRunnable = new QqUserInfoRunnable(
				QqLoginCallback.this, response);

		MainApplication.getThreadPool().excute(qqUserInfoRunnable);
	}

}
