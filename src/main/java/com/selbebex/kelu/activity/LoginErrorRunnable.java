/*
 * Shows the reason for a failed email or phone login on the UI thread after LoginSuccessHandler
 * posts it. The loading dialog is dismissed first. The account and password codes get their text
 * from ErrorCodes.errMsg, and codes not listed fall back to the server-busy message.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.R;
import com.selbebex.kelu.util.ErrorCodes;

class LoginErrorRunnable implements Runnable {

	/**
	 * Handler that parsed the reply; the activity is reached through its host.
	 */
	final LoginSuccessHandler loginTask;
	
	/**
	 * Server errorCode, or the value posted from the handler's exception path.
	 */
	final int errorCode;
	
	LoginErrorRunnable(LoginSuccessHandler loginTask, int errorCode) {
		this.loginTask = loginTask;
		this.errorCode = errorCode;
	}

	@Override
	public void run() {
		if (loginTask.host.activity.loadingDialog != null) {
			loginTask.host.activity.loadingDialog.dismiss();
		}
		if (ErrorCodes.ERR_LOGIN_EMAIL_NOT_EXIST == errorCode) {
			String errMsg = ErrorCodes.errMsg(errorCode,
					loginTask.host.activity.loginHelper);
			loginTask.host.activity.loginHelper.showToast(errMsg, false);
		} else if (ErrorCodes.ERR_LOGIN_PHONE_NOT_EXIST == errorCode) {
			String errMsg = ErrorCodes.errMsg(errorCode,
					loginTask.host.activity.loginHelper);
			loginTask.host.activity.loginHelper.showToast(errMsg, false);
		} else if (ErrorCodes.ERR_LOGIN_WRONG_PASSWORD == errorCode) {
			String errMsg = ErrorCodes.errMsg(errorCode,
					loginTask.host.activity.loginHelper);
			loginTask.host.activity.loginHelper.showToast(errMsg, false);
		} else if (ErrorCodes.ERR_INVALID_PARAMETER == errorCode) {
			loginTask.host.activity.loginHelper.showToast("", false);
		} else {
			// 显示服务器繁忙
			loginTask.host.activity.loginHelper.showToast(
					R.string.err_server_busy, false);
		}
	}

}
