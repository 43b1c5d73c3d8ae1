/*
 * Attached as the OnCancelListener of LoginActivity's loading dialog. It uses that activity's
 * loadingDialog and httpClient, and passing the activity as the request context limits the cancel
 * to that screen's requests.
 */
package com.selbebex.kelu.activity;

import android.content.DialogInterface;

/**
 * On cancelling the login dialog, closes the loading dialog and aborts this activity's pending
 * requests.
 */
class EmailLoginCancelListener implements DialogInterface.OnCancelListener {
	
	final LoginActivity loginActivity;
	
	EmailLoginCancelListener(LoginActivity activity){
		loginActivity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (loginActivity.loadingDialog != null) {
			loginActivity.loadingDialog.dismiss();
		}
		// true also interrupts requests that are already running.
		loginActivity.httpClient.cancelRequests(loginActivity, true);
	}
	
}
