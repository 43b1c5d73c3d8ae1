/*
 * Receives the reply to an asynchronous request. Failures are ignored, and a success hands its
 * status code and body to a SaveVersionTimeTask, which runs on the application's thread pool.
 */
package com.selbebex.kelu.service.footprint;

import com.selbebex.kelu.service.MainApplication;

import org.apache.http.Header;

class AsyncResponseHandler extends KeluResponseHandler {

	final HttpUserManager manager;

	AsyncResponseHandler(HttpUserManager manager) {
		this.manager = manager;
	}

	@Override
	public void keluOnFailure(int code, Header[] arg1, byte[] arg2,
			Throwable arg3) {
	}

	@Override
	public void keluOnSuccess(int code, Header[] arg1, byte[] arg2) {
		// The task is given this handler so it can reach the manager's application when the reply
		// is accepted.
		SaveVersionTimeTask task = new SaveVersionTimeTask(this, code, arg2);
		MainApplication.getThreadPool().excute(task);
	}
}
