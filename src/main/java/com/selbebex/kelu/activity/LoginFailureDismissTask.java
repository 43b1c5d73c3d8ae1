/*
 * Posted when handling a 200 login reply throws; it hides the loading dialog if present, and the
 * caller logs out separately.
 */
package com.selbebex.kelu.activity;

class LoginFailureDismissTask implements Runnable {

	final LoginResultTask task;
	LoginFailureDismissTask(LoginResultTask p) {
		task = p;
	}
	@Override
	public void run() {
		if(task.parent.parent.activity.loadingDialog!=null){
			task.parent.parent.activity.loadingDialog.dismiss();
		}
	}

}
