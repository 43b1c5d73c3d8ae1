/*
 * Receives the reply to the blocked-list request that ImMessageManager.getBlockedList sends. A
 * failure is only logged. A success passes the status code and body to a BlockedListParser on the
 * application thread pool, so JSON parsing and database writes run off this callback.
 */
package com.selbebex.kelu.service.footprint;

import com.selbebex.kelu.util.LogUtils;
import com.selbebex.kelu.service.MainApplication;

import org.apache.http.Header;

class BlockedListCallback extends KeluResponseHandler {

	final ImMessageManager manager;
	final int uid;
	
	BlockedListCallback(ImMessageManager manager, int uid) {
		this.manager = manager;
		this.uid = uid;
	}

	@Override
	public void keluOnFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		LogUtils.e("[HttpMessageManager]",
				"getBlockedListUrl. keluOnFailure called. error=" + error);
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers,
			byte[] responseBody) {
		BlockedListParser parser = new BlockedListParser(this, statusCode,
				responseBody);
		
		MainApplication.getThreadPool().excute(parser);
		
	}

}
