/*
 * Receives the reply to a notice edit for OrganizationHallNoticeEditActivity and keeps the
 * submitted content so the save step can return it to the caller. On success the raw body goes to
 * NoticeEditParseRunnable on the app thread pool. On failure the handler only closes a showing
 * loading dialog.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;

import org.apache.http.Header;

class NoticeEditResponseHandler extends KeluResponseHandler {
	final OrganizationHallNoticeEditActivity activity;
	final String content;

	NoticeEditResponseHandler(OrganizationHallNoticeEditActivity activity,
			String content) {
		this.activity = activity;
		this.content = content;
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers, byte[] body) {
		NoticeEditParseRunnable run = new NoticeEditParseRunnable(this, body);
		MainApplication.getThreadPool().excute(run);
	}

	@Override
	public void keluOnFailure(int statusCode, Header[] headers, byte[] error,
			Throwable ex) {
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing())
			activity.loadingDialog.dismiss();
	}
}
