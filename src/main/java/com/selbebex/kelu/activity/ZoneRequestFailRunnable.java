/*
 * Posted on request failure, it dismisses a showing loading dialog, hides the footer and ends the
 * zone list's pull-to-refresh state.
 */
package com.selbebex.kelu.activity;

class ZoneRequestFailRunnable implements Runnable {

	ZoneRequestCallback callback;
	ZoneRequestFailRunnable(ZoneRequestCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		if (callback.activity.loadingDialog != null && callback.activity.loadingDialog.isShowing()) {
			callback.activity.loadingDialog.dismiss();
		}
		callback.activity.hideFooter();
		if (null != callback.activity.listView) {
			callback.activity.listView.onRefreshComplete();
		}
	}
}
