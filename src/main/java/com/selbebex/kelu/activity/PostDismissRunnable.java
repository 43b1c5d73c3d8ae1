/*
 * Posted to the UI thread when the server rejects a new post. It closes the loading dialog if it
 * is showing.
 */
package com.selbebex.kelu.activity;

class PostDismissRunnable implements Runnable {
	final PostParseRunnable parent;

	PostDismissRunnable(PostParseRunnable parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		if (parent.handler.activity.loadingDialog != null && parent.handler.activity.loadingDialog.isShowing()) {
			parent.handler.activity.loadingDialog.dismiss();
		}
	}
}
