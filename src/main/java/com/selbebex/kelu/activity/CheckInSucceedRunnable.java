/*
 * Runs on the UI thread after a successful check-in. It closes the loading dialog if it is
 * showing, refreshes the activity title, and then broadcasts the check-in-succeeded action so
 * other receivers can react.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;

class CheckInSucceedRunnable implements Runnable {
	final CheckInResultParser wrapper;
	CheckInSucceedRunnable(CheckInResultParser wrapper) {
		this.wrapper = wrapper;
	}

	@Override
	public void run() {
		if(wrapper.handler.activity.loadingDialog != null && wrapper.handler.activity.loadingDialog.isShowing()) {
			wrapper.handler.activity.loadingDialog.dismiss();
		}
		wrapper.handler.activity.updateTitle();
		Intent intent=new Intent();
		intent.setAction("com.selbebex.kelu.check.in.organization.succeed");
		wrapper.handler.activity.sendBroadcast(intent);
	}

}
