/*
 * Handles a login reply whose result flag is false. It reads errorCode and errorMsg from the reply
 * and picks a branch. The email-not-found, phone-not-found and wrong-password codes show the
 * ErrorCodes text. The invalid-parameter code shows the server's errorMsg, and any unlisted code
 * shows the busy message. Each of these branches hides the dialog and logs the account out, while
 * the not-registered code calls retryLogin instead.
 */
package com.selbebex.kelu.activity;

import com.google.gson.JsonObject;
import com.selbebex.kelu.R;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.util.ErrorCodes;

class LoginErrorTask implements Runnable {

	final LoginResultTask task;
	final JsonObject json;
	LoginErrorTask(LoginResultTask p, JsonObject json) {
		task = p;
		this.json = json;
	}
	@Override
	public void run() {
		int errorCode = CommonJson.parseIntBykey(json, "errorCode");
		String errorMsg = CommonJson.parseStrBykey(json, "errorMsg");
		if(ErrorCodes.ERR_LOGIN_EMAIL_NOT_EXIST==errorCode){
			if(task.parent.parent.activity.loadingDialog!=null){
				task.parent.parent.activity.loadingDialog.dismiss();
			}
			task.parent.parent.activity.accountManager.logout(task.parent.parent.activity);
			String showMessage = ErrorCodes.errMsg(errorCode, task.parent.parent.activity.app);
			task.parent.parent.activity.app.showToast(showMessage, false);
		} else if (ErrorCodes.ERR_LOGIN_PHONE_NOT_EXIST == errorCode) {
			if(task.parent.parent.activity.loadingDialog!=null){
				task.parent.parent.activity.loadingDialog.dismiss();
			}
			task.parent.parent.activity.accountManager.logout(task.parent.parent.activity);
			String showMessage = ErrorCodes.errMsg(errorCode, task.parent.parent.activity.app);
			task.parent.parent.activity.app.showToast(showMessage, false);
		}else if(ErrorCodes.ERR_LOGIN_WRONG_PASSWORD==errorCode){
			if(task.parent.parent.activity.loadingDialog!=null){
				task.parent.parent.activity.loadingDialog.dismiss();
			}
			task.parent.parent.activity.accountManager.logout(task.parent.parent.activity);
			String showMessage = ErrorCodes.errMsg(errorCode, task.parent.parent.activity.app);
			task.parent.parent.activity.app.showToast(showMessage, false);
		}else if(ErrorCodes.ERR_INVALID_PARAMETER==errorCode){
			if(task.parent.parent.activity.loadingDialog!=null){
				task.parent.parent.activity.loadingDialog.dismiss();
			}
			task.parent.parent.activity.accountManager.logout(task.parent.parent.activity);
			task.parent.parent.activity.app.showToast(errorMsg, false);
		}else if(ErrorCodes.ERR_LOGIN_COMMON_ACCOUNT_NOT_REG==errorCode){
			task.parent.parent.activity.retryLogin();
		}else{
			if(task.parent.parent.activity.loadingDialog!=null){
				task.parent.parent.activity.loadingDialog.dismiss();
			}
			task.parent.parent.activity.accountManager.logout(task.parent.parent.activity);
			task.parent.parent.activity.app.showToast(R.string.err_server_busy, false);
		}
	}

}
