/*
 * Hides and stops animating the activity's history loading image, if one exists, reached through
 * the zone history response handler.
 */
package com.selbebex.kelu.activity;

import android.view.View;

class HideLayerTask implements Runnable {

	final ZoneHistoryResponseHandler handler;

	HideLayerTask(ZoneHistoryResponseHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		if(handler.activity.historyLoadingImage != null){
			handler.activity.historyLoadingImage.clearAnimation();
			handler.activity.historyLoadingImage.setVisibility(View.GONE);
		}
	}
}
