/*
 * Receives a page of replies for the reply screen. Both outcomes remove the loading footer and
 * close the dialog. Success then parses the body on the app thread pool through
 * ReplyListParseTask. Failure also clears isRequesting so another page can be requested.
 */
package com.selbebex.kelu.activity;


import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;

import org.apache.http.Header;

class ReplyListResponseHandler extends KeluResponseHandler {
	final OrganizationHallPostReplyActivity activity;

	ReplyListResponseHandler(OrganizationHallPostReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers, byte[] body) {
		activity.replyListView.getRefreshableView().removeFooterView(activity.footerView);
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		ReplyListParseTask task = new ReplyListParseTask(this, body);
		MainApplication.getThreadPool().excute(task);
	}

	@Override
	public void keluOnFailure(int statusCode, Header[] headers, byte[] error,
			Throwable ex) {
		activity.replyListView.getRefreshableView().removeFooterView(activity.footerView);
		activity.isRequesting = false;
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
	}

}
