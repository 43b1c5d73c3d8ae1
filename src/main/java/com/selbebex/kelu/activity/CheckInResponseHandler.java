/*
 * Receives the hall activity's check-in reply. A failure only closes the loading dialog. A
 * successful body is wrapped in CheckInParseTask and run on the application thread pool, so the
 * JSON is parsed there rather than in this callback.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;

import org.apache.http.Header;

class CheckInResponseHandler extends KeluResponseHandler{

	
	final OrganizationHallActivity activity;
	
	CheckInResponseHandler(OrganizationHallActivity activity){
		this.activity=activity;
	}
	
	public void keluOnFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		if (activity.loadingDialog != null
				&& activity.loadingDialog.isShowing())
			activity.loadingDialog.dismiss();
	}

	public void keluOnSuccess(final int statusCode, Header[] headers,
			final byte[] responseBody) {
		CheckInParseTask parseTask = new CheckInParseTask(this,responseBody);
		MainApplication.getThreadPool().excute(parseTask);	
	}
	
}
