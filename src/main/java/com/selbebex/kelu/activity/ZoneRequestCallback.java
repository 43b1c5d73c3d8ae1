/*
 * Handles the HTTP outcome of a zone page request. Success hands the body to ZoneResponseParser on
 * the app's thread pool. Failure posts ZoneRequestFailRunnable to reset the UI, releases
 * requestLock, and shows a timeout toast for 408 or a server-busy toast otherwise.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.R;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;

import org.apache.http.Header;

class ZoneRequestCallback extends KeluResponseHandler{

	HomePageZoneActivity activity;
	long maxId;
	ZoneRequestCallback(HomePageZoneActivity activity, long maxId) {
		this.activity = activity;
		this.maxId = maxId;
	}
	
	@Override
	public void keluOnFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable e) {
		this.activity.handler.post(new ZoneRequestFailRunnable(this));
		synchronized (activity.requestLock) {
			activity.requestLock = false;
		}
		if (statusCode == 408) {
			activity.app.showToast(R.string.err_time_out, false);
		} else {
			activity.app.showToast(R.string.err_server_busy, false);
		}
	}
	
	@Override
	public void keluOnSuccess(int statusCode, Header[] headers, byte[] responseBody){
		// Parsing runs on the thread pool rather than here; the parser itself posts the UI updates
		// and releases requestLock.
		ZoneResponseParser parser = new ZoneResponseParser(this, statusCode,
				responseBody);
		MainApplication.getThreadPool().excute(parser);
	}
}
