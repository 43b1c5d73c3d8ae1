/*
 * Receives the reply to the third-party login request. A failure hides the dialog, shows a timeout
 * or busy toast, and logs the account out. A success hands the status and body to LoginResultTask
 * on the application thread pool, where parsing and database writes run.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.R;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;

import org.apache.http.Header;

class LoginResponseHandler extends KeluResponseHandler {
	final QqLoginInfoHandler parent;
	LoginResponseHandler(QqLoginInfoHandler h) {
		parent = h;
	}

	@Override
	public void keluOnFailure(int statusCode, Header[] headers, byte[] body, Throwable e) {
		if(parent.activity.loadingDialog!=null){
			parent.activity.loadingDialog.dismiss();
		}
		// 408 is HTTP Request Timeout, so it gets the login-specific timeout text; every other
		// code gets the busy message.
		if(statusCode==408){
			parent.activity.app.showToast(R.string.login_time_out, false);
		}else{
			parent.activity.app.showToast(R.string.err_server_busy, false);
		}
		parent.activity.accountManager.logout(parent.activity);
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers, byte[] body) {
		LoginResultTask task = new LoginResultTask(this, statusCode,body);
		MainApplication.getThreadPool().excute(task);
	}
}
