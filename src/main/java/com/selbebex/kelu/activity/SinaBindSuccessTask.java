/*
 * Posted to the handler after a successful Sina bind; it starts fetchSinaFriends on the activity.
 */
package com.selbebex.kelu.activity;

class SinaBindSuccessTask implements Runnable {
	final SinaBindResponseHandler handler;

	SinaBindSuccessTask(SinaBindResponseHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		this.handler.host.activity.fetchSinaFriends();
	}
}
