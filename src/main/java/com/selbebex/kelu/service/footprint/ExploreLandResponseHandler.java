/*
 * Handles an explore-land request. A transport failure broadcasts the failed action at once. A
 * success hands status and body to an ExploreLandLocationTask on the shared thread pool, so
 * parsing runs off the callback thread.
 */
package com.selbebex.kelu.service.footprint;

import android.content.Intent;

import com.selbebex.kelu.service.MainApplication;

import org.apache.http.Header;

class ExploreLandResponseHandler extends KeluResponseHandler {
	
	final ZoneManager manager;

	ExploreLandResponseHandler(ZoneManager manager) {
		this.manager = manager;
	}

	@Override
	public void keluOnFailure(int statusCode, Header[] headers, byte[] body,
			Throwable error) {
		Intent intent = new Intent();
		intent.setAction("com.selbebex.kelu.expore.newland.failed");
		manager.service.sendBroadcast(intent);
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers, byte[] body) {
		ExploreLandLocationTask task = new ExploreLandLocationTask(this, statusCode, body);
		MainApplication.getThreadPool().excute(task);
	}

}
