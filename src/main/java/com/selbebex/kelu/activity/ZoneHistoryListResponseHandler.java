/*
 * Receives a zone history page request result for ZoneHistoryActivity; loadMore records whether
 * the page is appended to the list or replaces it. On success it parses on the thread pool via
 * ZoneHistoryParseRunnable. On failure it removes the footer, ends the refresh, and shows a
 * timeout toast for 408 or a server-busy toast otherwise. It then clears refreshing so the next
 * load can start.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.R;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;

import org.apache.http.Header;

/**
 * 请求站点足迹列表
 */
class ZoneHistoryListResponseHandler extends KeluResponseHandler {
	
	final ZoneHistoryActivity activity;

	final boolean loadMore;

	ZoneHistoryListResponseHandler(ZoneHistoryActivity activity,
			boolean loadMore) {
		this.activity = activity;
		this.loadMore = loadMore;
	}

	@Override
	public void keluOnFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		activity.removeFooter();
		activity.listView.onRefreshComplete();
		if (statusCode == 408) {
			activity.application.showToast(R.string.err_time_out, false);
		} else {
			activity.application.showToast(R.string.err_server_busy, false);
		}
		activity.refreshing = false;
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers,
			byte[] responseBody) {
		ZoneHistoryParseRunnable task = new ZoneHistoryParseRunnable(this,
				responseBody);
		MainApplication.getThreadPool().excute(task);
	}
	
}
