/*
 * Receives the HTTP reply of a third-party account login. Failures are reported on the spot with a
 * timeout or server-busy toast. Successes go, with their status and body, to a
 * CommonLoginResponseRunnable on the app thread pool, which parses them off the UI thread.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.R;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;

import org.apache.http.Header;

class CommonLoginHandler extends KeluResponseHandler {

	final SwitchAccountActivity activity;

	/**
	 * 2 means Sina Weibo and 3 means QQ, as checked by the success and error runnables.
	 */
	final int loginType;

	/**
	 * Account id passed to saveCommonAccount after a successful login.
	 */
	final String accountId;

	CommonLoginHandler(SwitchAccountActivity activity, int loginType,
			String accountId) {
		this.activity = activity;
		this.loginType = loginType;
		this.accountId = accountId;
	}

	@Override
	public void keluOnFailure(int statusCode, Header[] headers, byte[] body,
			Throwable error) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		// 408：请求超时
		if (statusCode == 408) {
			activity.loginHelper.showToast(R.string.err_time_out, false);
		} else {
			// 显示服务器繁忙
			activity.loginHelper.showToast(R.string.err_server_busy, false);
		}
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers, byte[] body) {
		// 交给线程池处理
		CommonLoginResponseRunnable responseTask = new CommonLoginResponseRunnable(
				this, statusCode, body);

		// Parsing and database writes run on the pool, and results return to the UI through
		// activity.handler.
		MainApplication.getThreadPool().excute(responseTask);
	}

}
