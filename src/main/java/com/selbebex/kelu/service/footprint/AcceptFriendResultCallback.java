/*
 * Receives the HTTP response for the accept-friend result request and hands the body to a parse
 * task on the shared thread pool, so JSON decoding and database writes stay off the calling
 * thread; a failed request is only logged.
 */
package com.selbebex.kelu.service.footprint;

import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.LogUtils;

import org.apache.http.Header;

class AcceptFriendResultCallback extends KeluResponseHandler {

	final NoticeManager manager;
	/**
	 * Receiver ID the parse task writes into every notice it builds.
	 */
	final int userId;

	AcceptFriendResultCallback(NoticeManager manager, int userId) {
		this.manager = manager;
		this.userId = userId;
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers, byte[] body) {
		AcceptFriendResultParseTask noticeTask = new AcceptFriendResultParseTask(
				this, body);
		MainApplication.getThreadPool().excute(noticeTask);
	}

	@Override
	public void keluOnFailure(int statusCode, Header[] headers, byte[] body,
			Throwable error) {
		LogUtils.errorWithTag("[HttpNoticeManager]",
				"getAcceptFriendResultNotice. keluOnFailure called. error="
						+ error);
	}

}
