/*
 * Handles the HTTP reply to the organization main-info request. On failure it resets the loading
 * dialog, the spinner and the requesting flag itself. On success it hands the raw body to an
 * OrganizationResponseParser on the shared thread pool, which parses the JSON and later resets the
 * same state.
 */
package com.selbebex.kelu.fragment;

import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;

import org.apache.http.Header;

class OrganizationResponseHandler extends KeluResponseHandler {
	
	final OrganizationFragment fragment;
	
	OrganizationResponseHandler(OrganizationFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void keluOnFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		if(fragment.loadingDialog != null && fragment.loadingDialog.isShowing())
			fragment.loadingDialog.dismiss();
		if(fragment.refreshScrollView != null)
			fragment.refreshScrollView.onRefreshComplete();
		// If requesting stayed true, OrganizationRefreshListener would refuse every later pull to
		// refresh.
		synchronized (fragment.requesting) {
			fragment.requesting = false;
		}
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers,
			byte[] responseBody) {
		OrganizationResponseParser parser = new OrganizationResponseParser(this, responseBody);
		MainApplication.getThreadPool().excute(parser);
	}
}
