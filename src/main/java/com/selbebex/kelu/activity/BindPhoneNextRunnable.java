/*
 * Runs on the activity's handler once the server accepts the bind, and hands control to the
 * activity's bindPhone step.
 */
package com.selbebex.kelu.activity;

class BindPhoneNextRunnable implements Runnable {
	final BindPhoneResponseHandler parent;

	BindPhoneNextRunnable(BindPhoneResponseHandler parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.activity.bindPhone();
	}
}
