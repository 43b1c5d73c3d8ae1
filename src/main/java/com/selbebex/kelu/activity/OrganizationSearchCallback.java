/*
 * Handles the organization search reply: on failure it clears the activity's searching flag, and
 * on success it hands the raw body to a pooled background task that parses it and then clears the
 * flag itself.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;

import org.apache.http.Header;

class OrganizationSearchCallback extends KeluResponseHandler {

	final OrganizationSearchResultActivity activity;
	/**
	 * Passed on to the result adapter once parsing finishes.
	 */
	final String keyword;

	OrganizationSearchCallback(OrganizationSearchResultActivity activity, String keyword) {
		this.activity = activity;
		this.keyword = keyword;
	}

	@Override
	public void keluOnFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		synchronized (activity.searching) {
			activity.searching = false;
		}
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers,
			byte[] responseBody) {
		ParseResponseRunnable task = new ParseResponseRunnable(this, responseBody);
		MainApplication.getThreadPool().excute(task);
	}
}
