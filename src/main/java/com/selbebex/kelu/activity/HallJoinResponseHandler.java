/*
 * Handles a hall activity reply. A successful body goes to OrganizationCheckOutParser, run on the
 * application thread pool. A failed request only closes the loading dialog, and only if it is
 * showing.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;

import org.apache.http.Header;

class HallJoinResponseHandler extends KeluResponseHandler{

	
	final OrganizationHallActivity activity;
	
	HallJoinResponseHandler(OrganizationHallActivity activity){
		this.activity=activity;
	}
	
	public void keluOnFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		if (activity.loadingDialog != null&& activity.loadingDialog.isShowing())
			activity.loadingDialog.dismiss();
	}

	public void keluOnSuccess(int statusCode, Header[] headers,
			byte[] responseBody) {
		OrganizationCheckOutParser parser = new OrganizationCheckOutParser(this,responseBody);
		MainApplication.getThreadPool().excute(parser);
	}
	
}
