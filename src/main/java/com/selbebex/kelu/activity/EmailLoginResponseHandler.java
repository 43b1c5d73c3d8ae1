/*
 * The HTTP callback for LoginActivity's email login request. On success it passes the status code
 * and body to a LoginResponseParser on the thread pool. EmailLoginSuccessRunnable and
 * EmailLoginErrorRunnable, which hold that parser, reach the activity back through this handler's
 * loginActivity field.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.R;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;

import org.apache.http.Header;

class EmailLoginResponseHandler extends KeluResponseHandler {
	
	/**
	 * The parser's runnables read this field to find the dialog and the context, so it must be the
	 * activity that owns loadingDialog and httpClient.
	 */
	final LoginActivity loginActivity;
	
	EmailLoginResponseHandler(LoginActivity activity){
		loginActivity = activity;
	}
	
	/**
	 * Closes the loading dialog, then shows a timeout message for 408 and a general failure
	 * message for any other code.
	 */
	@Override
	public void keluOnFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		if (loginActivity.loadingDialog != null) {
			loginActivity.loadingDialog.dismiss();
		}
		if (statusCode == 408) {
			loginActivity.app.showToast(R.string.login_time_out, false);
		} else {
			loginActivity.app.showToast(R.string.login_fail, false);
		}
	}
	
	@Override
	public void keluOnSuccess(int statusCode, Header[] headers,
			byte[] responseBody) {
		// Parsing and database writes run on the shared thread pool, off the UI thread.
		LoginResponseParser loginResponseTask = new LoginResponseParser(this, statusCode, responseBody);
		MainApplication.getThreadPool().excute(loginResponseTask);
	}
	
}
