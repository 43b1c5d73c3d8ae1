/*
 * Closes the activity's loading dialog if it is showing, then shows the given message in a dialog.
 * It reaches the activity through the parser's handler.
 */
package com.selbebex.kelu.activity;

class DismissAndLoadRunnable implements Runnable {
	final CheckInResultParser wrapper;
	final String message;
	DismissAndLoadRunnable(CheckInResultParser wrapper, String message) {
		this.wrapper = wrapper;
		this.message = message;
	}

	@Override
	public void run() {
		if(wrapper.handler.activity.loadingDialog != null && wrapper.handler.activity.loadingDialog.isShowing()) {
			wrapper.handler.activity.loadingDialog.dismiss();
		}
		wrapper.handler.activity.showMessageDialog(message);
	}

}
