/*
 * A Runnable that reports a failed third-party registration to the user. It reaches the login
 * screen through the RegisterResultParser and its response handler, closes the progress dialog in
 * every case, and picks the message and the target view by errorCode.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.R;
import com.selbebex.kelu.util.AnimationHelper;
import com.selbebex.kelu.util.ErrorCodes;

class CommonAccountsRegisterErrorTask implements Runnable
{
	/**
	 * The parser that created this task; owner.owner is the response handler, which holds the
	 * activity.
	 */
	final RegisterResultParser owner;
	/**
	 * The server's own message text. errorCode decides whether it is used directly, used as a
	 * fallback, or ignored.
	 */
	final String errorMsg;
	final int errorCode;
	
	CommonAccountsRegisterErrorTask(final RegisterResultParser owner, final int errorCode, final String errorMsg)
	{
		this.owner = owner;
		this.errorCode = errorCode;
		this.errorMsg = errorMsg;
	}
	
	public void run()
	{
		if(owner.owner.activity.progressDialog != null)
		{
			owner.owner.activity.progressDialog.dismiss();
		}
		
		// For codes 54 and 52, the local message from ErrorCodes is preferred, and the server's
		// errorMsg is the fallback.
		if(errorCode == ErrorCodes.ERR_REG_COMMON_ACCOUNT_EXIST)
		{
			String errMsg = ErrorCodes.errMsg(errorCode, owner.owner.activity.app);
			if(errMsg != null)
			{
				owner.owner.activity.app.showToast(errMsg, false);
			}
			else
			{
				owner.owner.activity.app.showToast(errorMsg, false);
			}
		}
		else if(errorCode == ErrorCodes.ERR_REG_COMMON_ACCOUNT_EXIST)
		{
			String errMsg = ErrorCodes.errMsg(errorCode, owner.owner.activity.app);
			if(errMsg != null)
			{
				owner.owner.activity.app.showToast(errMsg, false);
			}
			else
			{
				owner.owner.activity.app.showToast(errorMsg, false);
			}
		}
		else if(errorCode == ErrorCodes.ERR_REG_NICKNAME_EXIST)
		{
			// Code 52 concerns the nickname, so the nickname field shakes.
			String errMsg = ErrorCodes.errMsg(errorCode, owner.owner.activity.app);
			// A null result from ErrorCodes.errMsg means there is no local text, so the server's
			// message is shaken in instead.
			if (errMsg != null) {
				AnimationHelper.shakeWithToast(owner.owner.activity,
						owner.owner.activity.nicknameEdit, errMsg);
			} else {
				AnimationHelper.shakeWithToast(owner.owner.activity,
						owner.owner.activity.nicknameEdit, errorMsg);
			}
		}
		else if(errorCode == ErrorCodes.ERR_INVALID_PARAMETER)
		{
			// Codes 1 and 64 show the server's text unchanged.
			owner.owner.activity.app.showToast(errorMsg, false);
		}
		else if(errorCode == ErrorCodes.ERR_NICKNAME_CONTAIN_SPECIAL_CHAR)
		{
			owner.owner.activity.app.showToast(errorMsg, false);
		}
		else
		{
			// Any other code shows the generic server-busy message.
			owner.owner.activity.app.showToast(R.string.err_server_busy, false);
		}
	}
}
