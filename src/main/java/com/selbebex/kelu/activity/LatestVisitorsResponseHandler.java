/*
 * Receives the latest-visitors request result for ZoneInfoActivity. On success it passes the raw
 * body to LatestVisitorsParseRunnable on the application thread pool. On failure it restores the
 * list and loading image directly and shows a timeout toast for status 408 or a server-busy toast
 * for any other code.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.R;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;

import org.apache.http.Header;

class LatestVisitorsResponseHandler extends KeluResponseHandler {

	final ZoneInfoActivity activity;

	LatestVisitorsResponseHandler(ZoneInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void keluOnFailure(final int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		activity.visitorListView.setVisibility(View.VISIBLE);
		activity.visitorLoadingImage.clearAnimation();
		activity.visitorLoadingImage.setVisibility(View.GONE);
		if (statusCode == 408) {
			activity.app.showToast(R.string.err_time_out, false);
		} else {
			activity.app.showToast(R.string.err_server_busy, false);
		}
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers,
			byte[] responseBody) {
		LatestVisitorsParseRunnable task = new LatestVisitorsParseRunnable(
				this, statusCode, responseBody);
		MainApplication.getThreadPool().excute(task);
	}
}
