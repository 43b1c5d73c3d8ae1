/*
 * Runs on the activity's UI handler after a third-party login reply reports failure, first closing
 * the loading dialog and then telling the user why. The email, phone and password error codes get
 * their text from ErrorCodes.errMsg. An unregistered third-party account leads on instead: for
 * loginType 2 it asks the Weibo users API for the profile and hands the reply to
 * WeiboUserListener, and for loginType 3 it calls retryQqLogin on the activity. Codes not listed
 * show the server-busy message.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.R;
import com.selbebex.kelu.util.ErrorCodes;
import com.sina.weibo.sdk.openapi.UsersAPI;

class CommonLoginErrorRunnable implements Runnable {

	/**
	 * Parsing task that posted this runnable; the handler, and through it the activity and
	 * loginType, are reached via it.
	 */
	final CommonLoginResponseRunnable responseTask;

	/**
	 * Server errorCode from the reply JSON, or 0 when CommonLoginResponseRunnable hit an exception
	 * while parsing or saving.
	 */
	final int errorCode;

	CommonLoginErrorRunnable(CommonLoginResponseRunnable responseTask,
			int errorCode) {
		this.responseTask = responseTask;
		this.errorCode = errorCode;
	}

	@Override
	public void run() {
		if (responseTask.handler.activity.loadingDialog != null) {
			responseTask.handler.activity.loadingDialog.dismiss();
		}
		if (ErrorCodes.ERR_LOGIN_EMAIL_NOT_EXIST == errorCode) {
			String errMsg = ErrorCodes.errMsg(errorCode,
					responseTask.handler.activity.loginHelper);
			responseTask.handler.activity.loginHelper.showToast(errMsg, false);
		} else if (ErrorCodes.ERR_LOGIN_PHONE_NOT_EXIST == errorCode) {
			String errMsg = ErrorCodes.errMsg(errorCode,
					responseTask.handler.activity.loginHelper);
			responseTask.handler.activity.loginHelper.showToast(errMsg, false);
		} else if (ErrorCodes.ERR_LOGIN_WRONG_PASSWORD == errorCode) {
			String errMsg = ErrorCodes.errMsg(errorCode,
					responseTask.handler.activity.loginHelper);
			responseTask.handler.activity.loginHelper.showToast(errMsg, false);
		} else if (ErrorCodes.ERR_INVALID_PARAMETER == errorCode) {
			responseTask.handler.activity.loginHelper.showToast("", false);
		} else if (ErrorCodes.ERR_LOGIN_COMMON_ACCOUNT_NOT_REG == errorCode) {
			// 2：新浪微博，3：QQ
			if (responseTask.handler.loginType == 2) {
				UsersAPI usersAPI = new UsersAPI(
						responseTask.handler.activity, "YOUR_WEIBO_APP_KEY",
						responseTask.handler.activity.oauthToken);
				// The token's uid must be a decimal number, because Long.parseLong is applied to
				// it before the request is made.
				usersAPI.show(Long
						.parseLong(responseTask.handler.activity.oauthToken
								.getUid()), new WeiboUserListener(this));
			} else if (responseTask.handler.loginType == 3) {
				responseTask.handler.activity.retryQqLogin();
			}
		} else {
			// 显示服务器繁忙
			responseTask.handler.activity.loginHelper.showToast(
					R.string.err_server_busy, false);
		}
	}

}
