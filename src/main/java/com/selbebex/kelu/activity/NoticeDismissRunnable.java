/*
 * Posted to the UI thread when the server rejects a notice save. It only closes the loading
 * dialog, and only if it is still showing.
 */
package com.selbebex.kelu.activity;

class NoticeDismissRunnable implements Runnable {
	final NoticeEditParseRunnable parent;
	NoticeDismissRunnable(NoticeEditParseRunnable parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		if (parent.handler.activity.loadingDialog != null && parent.handler.activity.loadingDialog.isShowing()) {
			parent.handler.activity.loadingDialog.dismiss();
		}
	}
}
