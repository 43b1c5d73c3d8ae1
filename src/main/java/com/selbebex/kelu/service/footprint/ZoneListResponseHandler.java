/*
 * Passes a successful zone-list reply to a ZoneListParseTask on the shared thread pool. A
 * transport failure is ignored, so the ZoneListCallback is not called at all in that case.
 */
package com.selbebex.kelu.service.footprint;

import com.selbebex.kelu.service.MainApplication;

import org.apache.http.Header;

final class ZoneListResponseHandler extends KeluResponseHandler {

	final ZoneManager.ZoneListCallback listener;

	ZoneListResponseHandler(ZoneManager.ZoneListCallback listener) {
		this.listener = listener;
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		ZoneListParseTask task = new ZoneListParseTask(this, statusCode, responseBody);
		MainApplication.getThreadPool().excute(task);
	}

	@Override
	public void keluOnFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {

	}
	
}
