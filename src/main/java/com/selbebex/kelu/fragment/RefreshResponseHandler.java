/*
 * Callback for a footprint list request. Parsing of a successful body is handed to
 * FootprintListParseTask on the app's thread pool. A successful refresh also posts
 * StartPollingRunnable to the fragment's handler. A failure posts RefreshFinishTask so the refresh
 * state is closed out.
 */
package com.selbebex.kelu.fragment;

import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;

import org.apache.http.Header;

class RefreshResponseHandler extends KeluResponseHandler {
	final ZoneFootprintBrowseFragment fragment;
	final boolean refresh;

	RefreshResponseHandler(ZoneFootprintBrowseFragment fragment,
			boolean refresh) {
		this.fragment = fragment;
		this.refresh = refresh;
	}

	@Override
	public void keluOnFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		error.getLocalizedMessage();
		// RefreshFinishTask is posted to the fragment's handler rather than run here, so the UI
		// work happens on the handler's thread.
		fragment.handler.post(new RefreshFinishTask(this));
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers,
			byte[] responseBody) {
		// Polling is started only for requests made as refreshes, not for other loads.
		if (refresh) {
			fragment.handler.post(new StartPollingRunnable(this));
		}

		// Parsing runs on the pool so a large body does not block the callback thread.
		FootprintListParseTask task = new FootprintListParseTask(this, responseBody);
		MainApplication.getThreadPool().excute(task);
	}
}
