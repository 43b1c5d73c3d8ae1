/*
 * Receives the result of the like-users HTTP request. A failure resets the screen's loading state
 * at once and shows an error toast. A success passes the status and body to LikeUsersParseTask on
 * the application's thread pool, so JSON parsing and the database write run off this callback.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.R;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;

import org.apache.http.Header;

class LikeUsersQueryCallback extends KeluResponseHandler {

	final FootprintLikeUsersActivity activity;

	LikeUsersQueryCallback(FootprintLikeUsersActivity activity) {
		this.activity = activity;
	}

	@Override
	public void keluOnFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		activity.isLoading = false;
		activity.listView.onRefreshComplete();
		activity.listView.removeFooterView(activity.footerView);
		activity.application.showToast(R.string.error_query_message_like_user, false);
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		LikeUsersParseTask task = new LikeUsersParseTask(this, statusCode, responseBody);
		MainApplication.getThreadPool().excute(task);
	}
}
