/*
 * Receives the latest zone history request result for ZoneInfoActivity. On success it passes the
 * body to LatestZoneParseRunnable on the thread pool. On failure it posts HideLayerTask to the
 * activity's handler and shows a failure toast.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;

import org.apache.http.Header;

class ZoneHistoryResponseHandler extends KeluResponseHandler {

	final ZoneInfoActivity activity;

	ZoneHistoryResponseHandler(ZoneInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void keluOnFailure(final int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		activity.handler.post(new HideLayerTask(this));
		activity.app.showToast("获取最新站点信息失败", false);
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers,
			byte[] responseBody) {
		LatestZoneParseRunnable task = new LatestZoneParseRunnable(this,
				responseBody);
		MainApplication.getThreadPool().excute(task);
	}
}
