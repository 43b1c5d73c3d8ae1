/*
 * Dismisses the zone info loading dialog on the main thread; ZoneInfoResponseHandler posts it on a
 * successful response, before parsing starts.
 */
package com.selbebex.kelu.activity;

class ZoneInfoDismissRunnable implements Runnable {

	final ZoneInfoResponseHandler response;

	ZoneInfoDismissRunnable(ZoneInfoResponseHandler response) {
		this.response = response;
	}

	@Override
	public void run() {
		response.activity.loadingDialog.dismiss();
	}

}
