/*
 * Receives the zone list HTTP reply: a failure hides the loading bar and shows a timeout toast at
 * once, while a success hands status and body to ZoneListParseTask on the shared thread pool.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.R;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;

import org.apache.http.Header;

class ZoneListResponseHandler extends KeluResponseHandler {

	final ZoneMapActivity activity;

	ZoneListResponseHandler(ZoneMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void keluOnFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		activity.loadingBar.setVisibility(View.GONE);
		activity.app.showToast(R.string.query_data_timeout, false);
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers, byte[] responseBody){
		ZoneListParseTask parseTask = new ZoneListParseTask(this,
				statusCode, responseBody);
		// Parsing runs in the pool task, and its results return through the activity's handler.
		MainApplication.getThreadPool().excute(parseTask);
	}

}
