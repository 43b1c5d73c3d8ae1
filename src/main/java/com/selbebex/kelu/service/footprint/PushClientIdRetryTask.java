package com.selbebex.kelu.service.footprint;

/**
 * A delayed retry: raises the shared retry count, then reruns pushGetuiClientID, which reads the
 * current uid and client ID again.
 */
class PushClientIdRetryTask implements Runnable {

	final PushClientIdHandler handler;

	PushClientIdRetryTask(PushClientIdHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		handler.manager.retryCount++;
		handler.manager.pushGetuiClientID();
	}
}
