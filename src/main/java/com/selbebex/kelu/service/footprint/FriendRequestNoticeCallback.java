/*
 * Receives the response listing incoming friend requests and passes its body to a parse task on
 * the shared thread pool; a failed request is only logged.
 */
package com.selbebex.kelu.service.footprint;

import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.LogUtils;

import org.apache.http.Header;

class FriendRequestNoticeCallback extends KeluResponseHandler {

	final NoticeManager manager;
	/**
	 * Passed on through the parse task, which writes it as each notice's receiver ID and uses it
	 * as the key for the channel update.
	 */
	final int noticeType;

	FriendRequestNoticeCallback(NoticeManager manager, int noticeType) {
		this.manager = manager;
		this.noticeType = noticeType;
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers, byte[] body) {
		FriendRequestNoticeParseTask friendRequestNoticeParseTask = new FriendRequestNoticeParseTask(
				this, body);
		MainApplication.getThreadPool().excute(friendRequestNoticeParseTask);

	}

	@Override
	public void keluOnFailure(int statusCode, Header[] headers, byte[] body,
			Throwable error) {
		//返回失败时做的内容
		LogUtils.errorWithTag("[HttpNoticeManager]",
				"getFootprintNotice. keluOnFailure called. error=" + error);
	}

}
