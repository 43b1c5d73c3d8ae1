/*
 * Handles the reply to HttpUserManager.queryUser. A failure is only logged and sends no broadcast;
 * a success is parsed by a QueryUserParseTask on the application thread pool.
 */
package com.selbebex.kelu.service.footprint;

import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.LogUtils;

import org.apache.http.Header;

class QueryUserHandler extends KeluResponseHandler {

	final HttpUserManager manager;

	QueryUserHandler(HttpUserManager manager) {
		this.manager = manager;
	}

	@Override
	public void keluOnFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {
		LogUtils.e("[HttpUserManager]",
				"queryUser. keluOnFailure called. error=" + error);
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		QueryUserParseTask task = new QueryUserParseTask(this, statusCode, responseBody);
		// Parsing and the database save happen off the thread that delivered the response.
		MainApplication.getThreadPool().excute(task);
	}

}
