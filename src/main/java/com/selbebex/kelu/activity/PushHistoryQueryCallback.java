/*
 * Receives the push-history HTTP result. refresh records whether the request was a
 * pull-to-refresh, and PushHistoryParseTask and PushHistoryUpdateTask read it to choose between
 * replacing and appending. A failure resets the views and the loading flag here, and a success
 * hands parsing to the thread pool.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.R;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;

import org.apache.http.Header;

class PushHistoryQueryCallback extends KeluResponseHandler {

	final FootprintPushHistoryActivity activity;

	final boolean refresh;

	PushHistoryQueryCallback(FootprintPushHistoryActivity activity, boolean refresh) {
		this.activity = activity;
		this.refresh = refresh;
	}

	@Override
	public void keluOnFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		activity.loadingBar.setVisibility(View.GONE);
		activity.pullListView.onRefreshComplete();
		activity.postHideFooter();

		// Status 408 gets the timeout message, and every other failure status shows the
		// server-busy message.
		if (408 == statusCode) {
			activity.app.showToast(R.string.err_time_out, false);
		} else {
			activity.app.showToast(R.string.err_server_busy, false);
		}

		activity.lock.lock();
		activity.loading = false;
		activity.lock.unlock();
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		PushHistoryParseTask task = new PushHistoryParseTask(this, statusCode, responseBody);
		MainApplication.getThreadPool().excute(task);
	}
}
