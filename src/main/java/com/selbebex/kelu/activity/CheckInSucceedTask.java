/*
 * Finishes a successful check-in on the hall activity's handler. It closes the loading dialog,
 * refreshes the title and sends the check-in-succeeded broadcast action, so receivers registered
 * for it are told.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;

class CheckInSucceedTask implements Runnable{

	final CheckInParseTask parent;
	
	CheckInSucceedTask(CheckInParseTask parent){
		this.parent = parent;
	}
	
	public void run() {
		if (parent.handler.activity.loadingDialog != null
				&& parent.handler.activity.loadingDialog.isShowing())
			parent.handler.activity.loadingDialog.dismiss();
		parent.handler.activity.updateTitle();
		

		Intent intent = new Intent();
		intent.setAction("com.selbebex.kelu.check.in.organization.succeed");
		parent.handler.activity.sendBroadcast(intent);
		
		
	}

}
