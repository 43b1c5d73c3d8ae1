/*
 * Receives the zone-list request result for FootprintDetail2Activity: a success hands the body to
 * ZoneListParser on the app thread pool, and a failure posts DataFailRunnable through the
 * activity's handler.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;

import org.apache.http.Header;

class ZoneListResponseHandler2 extends KeluResponseHandler {
		final FootprintDetail2Activity activity;
		ZoneListResponseHandler2(FootprintDetail2Activity activity){
			this.activity = activity;
		}
		@Override
		public void keluOnFailure(int statusCode, Header[] headers, byte[] responseBody,
				Throwable error) {
			activity.handler.post(new DataFailRunnable(this));
		}

		@Override
		public void keluOnSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			ZoneListParser parser = new ZoneListParser(this,responseBody);
			MainApplication.getThreadPool().excute(parser);
		}
	}
