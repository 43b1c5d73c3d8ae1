/*
 * Runs on the zone activity's handler once parsing ends, whatever the result. It dismisses a
 * showing loading dialog, hides the footer and ends the pull-to-refresh spinner.
 */
package com.selbebex.kelu.activity;

class ZoneRequestCompleteRunnable implements
		Runnable {

	ZoneResponseParser parser;
	ZoneRequestCompleteRunnable(ZoneResponseParser parser) {
		this.parser = parser;
	}

	@Override
	public void run() {
		if (parser.requestCallback.activity.loadingDialog != null && parser.requestCallback.activity.loadingDialog.isShowing()) {
			parser.requestCallback.activity.loadingDialog.dismiss();
		}
		parser.requestCallback.activity.hideFooter();
		if (null != parser.requestCallback.activity.listView) {
			parser.requestCallback.activity.listView.onRefreshComplete();
		}
	}
}
