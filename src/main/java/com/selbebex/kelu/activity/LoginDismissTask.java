/*
 * Posted when the login reply status is not 200; it only hides the loading dialog, and only if one
 * exists.
 */
package com.selbebex.kelu.activity;

class LoginDismissTask implements Runnable {
	final LoginResultTask task;
	LoginDismissTask(LoginResultTask p) {
		task = p;
	}
	@Override
	public void run() {
		if(task.parent.parent.activity.loadingDialog!=null){
			task.parent.parent.activity.loadingDialog.dismiss();
		}
	}

}
