/*
 * Handles the reply sent after accept-result notices are reported as received: a success body goes
 * to a background task on the shared thread pool for decoding, and a failure is logged with its
 * error.
 */
package com.selbebex.kelu.service.footprint;

import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.LogUtils;

import org.apache.http.Header;

class AcceptFriendResultNoticeReceivedCallback extends KeluResponseHandler {

	final NoticeManager manager;

	AcceptFriendResultNoticeReceivedCallback(NoticeManager manager) {
		this.manager = manager;
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers, byte[] body) {
		AcceptFriendResultNoticeReceivedTask task = new AcceptFriendResultNoticeReceivedTask(
				this, body);
		// Decoding runs on a pool thread, not the caller's.
		MainApplication.getThreadPool().excute(task);
	}

	@Override
	public void keluOnFailure(int statusCode, Header[] headers, byte[] body,
			Throwable error) {
		LogUtils.errorWithTag("[HttpNoticeManager]",
				"notifyAcceptFriendResultNoticeReceived. keluOnFailure called. error="
						+ error);
	}

}
