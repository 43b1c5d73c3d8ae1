/*
 * Receives the zone info request result. On success it posts ZoneInfoDismissRunnable to close the
 * loading dialog and then parses on the thread pool. On failure it dismisses the dialog directly
 * and shows a failure toast.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;

import org.apache.http.Header;

class ZoneInfoResponseHandler extends KeluResponseHandler {

	final ZoneInfoActivity activity;

	ZoneInfoResponseHandler(ZoneInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void keluOnFailure(final int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		activity.loadingDialog.dismiss();
		activity.app.showToast("获取站点信息失败", false);
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers,
			byte[] responseBody) {
		// Posting the dismiss first lets the dialog close on the main thread whatever the parse
		// later finds.
		activity.handler.post(new ZoneInfoDismissRunnable(this));
		ZoneInfoParseRunnable task = new ZoneInfoParseRunnable(this,
				statusCode, responseBody);
		MainApplication.getThreadPool().excute(task);
	}

}
