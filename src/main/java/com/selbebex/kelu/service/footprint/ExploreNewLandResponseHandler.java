/*
 * Handles the server reply to a location-based land query. A failure broadcasts the explore-failed
 * action through the zone manager's service. A success hands the status and body to a task run on
 * the application thread pool.
 */
package com.selbebex.kelu.service.footprint;

import android.content.Intent;

import com.selbebex.kelu.service.MainApplication;

import org.apache.http.Header;

class ExploreNewLandResponseHandler extends KeluResponseHandler {
	
	final String errorType;
	final ZoneManager zoneManager;

	ExploreNewLandResponseHandler(final ZoneManager zoneManager, final String errorType){
		this.zoneManager = zoneManager;
		this.errorType = errorType;
	}

	@Override
	public void keluOnFailure(int statusCode, Header[] headers,	byte[] body, Throwable error) {
		Intent intent = new Intent();
		intent.setAction("com.selbebex.kelu.expore.newland.failed");
		this.zoneManager.service.sendBroadcast(intent);
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers, byte[] body) {
		// The task receives this handler, which gives it the zone manager and the error type, and
		// does its work off the callback thread.
		ExploreLandResponseTask task = new ExploreLandResponseTask(this, statusCode, body);
		MainApplication.getThreadPool().excute(task);
	}

}
