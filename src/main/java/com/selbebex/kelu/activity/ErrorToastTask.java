/*
 * Shows a registration error on the activity reached through holder.handler.activity. It first
 * dismisses that activity's loading dialog, then picks feedback by error code. An existing email
 * or nickname shakes the matching field. Invalid-parameter and special-character errors show the
 * server's message. Anything else shows the generic server-busy toast.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.R;
import com.selbebex.kelu.util.AnimationHelper;
import com.selbebex.kelu.util.ErrorCodes;

class ErrorToastTask implements Runnable {
	ErrorToastTask(RegisterParseTask holder, int errorCode, String message) {
		this.holder = holder;
		this.errorCode = errorCode;
		this.message = message;
	}

	final RegisterParseTask holder;
	final int errorCode;
	final String message;

	@Override
	public void run() {
		if (holder.handler.activity.loadingDialog != null) {
			holder.handler.activity.loadingDialog.dismiss();
		}
		// Codes 51 and 52 shake the field they concern (email or nickname) and prefer the local
		// text from ErrorCodes, falling back to the server's message when none is mapped.
		if (errorCode == ErrorCodes.ERR_REG_EMAIL_EXIST) {
			String errMsg = ErrorCodes.errMsg(errorCode,
					holder.handler.activity.mainApplication);
			if (errMsg != null) {
				AnimationHelper.shakeWithToast(holder.handler.activity,
						holder.handler.activity.emailEt, errMsg);
			} else {
				AnimationHelper.shakeWithToast(holder.handler.activity,
						holder.handler.activity.emailEt, message);
			}
		} else if (errorCode == ErrorCodes.ERR_REG_NICKNAME_EXIST) {
			String errMsg = ErrorCodes.errMsg(errorCode,
					holder.handler.activity.mainApplication);
			if (errMsg != null) {
				AnimationHelper.shakeWithToast(holder.handler.activity,
						holder.handler.activity.nicknameEt, errMsg);
			} else {
				AnimationHelper.shakeWithToast(holder.handler.activity,
						holder.handler.activity.nicknameEt, message);
			}
		} else if (errorCode == ErrorCodes.ERR_INVALID_PARAMETER) {
			// These two codes get no local lookup; the server's message text is shown as received.
			holder.handler.activity.mainApplication.showToast(message, false);
		} else if (errorCode == ErrorCodes.ERR_NICKNAME_CONTAIN_SPECIAL_CHAR) {
			holder.handler.activity.mainApplication.showToast(message, false);
		} else {
			holder.handler.activity.mainApplication.showToast(
					R.string.err_server_busy, false);
		}
	}
}
