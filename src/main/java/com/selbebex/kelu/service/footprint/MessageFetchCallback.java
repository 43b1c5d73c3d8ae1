/*
 * Runs a message fetch: a failure is only logged, and a successful reply is passed with its status
 * code to a MessagesSyncTask on the application thread pool, so parsing and syncing run away from
 * this callback.
 */
package com.selbebex.kelu.service.footprint;

import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.LogUtils;

import org.apache.http.Header;

class MessageFetchCallback extends KeluResponseHandler {
	final ImMessageManager host;

	MessageFetchCallback(ImMessageManager manager) {
		this.host = manager;
	}

	@Override
	public void keluOnFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		LogUtils.e("[HttpMessageManager]",
				"getMessages. keluOnFailure called. error=" + error);
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers,
			byte[] responseBody) {
		MessagesSyncTask task = new MessagesSyncTask(this, statusCode,
				responseBody);
		MainApplication.getThreadPool().excute(task);
	}

}
