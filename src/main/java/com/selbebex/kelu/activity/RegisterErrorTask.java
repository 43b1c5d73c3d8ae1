/*
 * Shows a failed registration on the last-step screen, reached as parent.parent.activity through
 * the parser and its response callback. It dismisses the progress dialog, then picks feedback by
 * error code. An existing phone gets a toast and an existing nickname shakes the nickname field.
 * Invalid-parameter and special-character errors show the server's message, and any other code
 * shows the generic server-busy toast.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.R;
import com.selbebex.kelu.util.AnimationHelper;
import com.selbebex.kelu.util.ErrorCodes;

class RegisterErrorTask implements Runnable {
	RegisterErrorTask(RegisterResponseParser parser, int errorCode,
			String errorMsg) {
		this.parent = parser;
		this.errorCode = errorCode;
		this.errorMsg = errorMsg;
	}

	final RegisterResponseParser parent;
	final int errorCode;
	final String errorMsg;

	@Override
	public void run() {
		if (parent.parent.activity.progressDialog != null) {
			parent.parent.activity.progressDialog.dismiss();
		}
		if (errorCode == ErrorCodes.ERR_REG_PHONE_EXIST) {
			String errMsg = ErrorCodes.errMsg(errorCode,
					parent.parent.activity.app);
			// Local text from ErrorCodes takes precedence; the server's errorMsg is shown only
			// when errMsg returns null.
			if (errMsg != null) {
				parent.parent.activity.app.showToast(errMsg, false);
			} else {
				parent.parent.activity.app.showToast(errorMsg, false);
			}
		} else if (errorCode == ErrorCodes.ERR_REG_NICKNAME_EXIST) {
			String errMsg = ErrorCodes.errMsg(errorCode,
					parent.parent.activity.app);
			if (errMsg != null) {
				AnimationHelper.shakeWithToast(
						parent.parent.activity,
						parent.parent.activity.nicknameEdit, errMsg);
			} else {
				AnimationHelper.shakeWithToast(
						parent.parent.activity,
						parent.parent.activity.nicknameEdit, errorMsg);
			}
		} else if (errorCode == ErrorCodes.ERR_INVALID_PARAMETER) {
			parent.parent.activity.app.showToast(errorMsg, false);
		} else if (errorCode == ErrorCodes.ERR_NICKNAME_CONTAIN_SPECIAL_CHAR) {
			parent.parent.activity.app.showToast(errorMsg, false);
		} else {
			parent.parent.activity.app.showToast(
					R.string.err_server_busy, false);
		}
	}
}
