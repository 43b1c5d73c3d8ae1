/*
 * Completes a successful login: it hides the dialog and broadcasts the login-succeeded action. It
 * then starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP and finishes the startup activity.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;

class LoginSuccessTask implements Runnable {

	final LoginResultTask task;
	LoginSuccessTask(LoginResultTask task) {
		this.task = task;
	}
	@Override
	public void run() {
		if(task.parent.parent.activity.loadingDialog!=null){
			task.parent.parent.activity.loadingDialog.dismiss();
		}
		Intent lgoinSucIntent = new Intent();
		lgoinSucIntent.setAction("com.selbebex.kelu.login.succeed");
		task.parent.parent.activity.sendBroadcast(lgoinSucIntent);
		
		Intent intent = new Intent();
		intent.setClass(task.parent.parent.activity, MainActivity.class);
		// CLEAR_TOP reuses a MainActivity already in the task and removes any activities above it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		task.parent.parent.activity.startActivity(intent);
		task.parent.parent.activity.finish();
	}

}
