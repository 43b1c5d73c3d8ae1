/*
 * Receives the zone-name lookup reply for ZoneNamedInputActivity: failure shows a timeout toast,
 * and success passes status and body to a ZoneListResponseTask run on the shared thread pool.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.R;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;

import org.apache.http.Header;

class ZoneNameResponseHandler extends KeluResponseHandler { 
	
	final ZoneNamedInputActivity activity;
	ZoneNameResponseHandler(ZoneNamedInputActivity activity){
		this.activity = activity;
	}

	@Override
	public void keluOnFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		activity.app.showToast(R.string.query_data_timeout, false);
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers,
			byte[] responseBody) {
		ZoneListResponseTask task = new ZoneListResponseTask(this,
				statusCode, responseBody);
		MainApplication.getThreadPool().excute(task);
	}

}
