/*
 * Receives the reply to the new-feed check and hands the body to a NewFeedParser on the
 * application's thread pool, so parsing and saving are queued there; transport failures are
 * ignored.
 */
package com.selbebex.kelu.service.footprint;

import com.selbebex.kelu.service.MainApplication;

import org.apache.http.Header;

class NewFeedCallback extends KeluResponseHandler {

	final OrganizationRequests owner;
	
	NewFeedCallback(OrganizationRequests owner) {
		this.owner = owner;
	}

	@Override
	public final void keluOnFailure(final int statusCode, final Header[] headers,
			final byte[] responseBody, final Throwable error) {

	}

	@Override
	public final void keluOnSuccess(final int statusCode, final Header[] headers, final byte[] responseBody) {
		NewFeedParser parser = new NewFeedParser(this, responseBody);
		MainApplication.getThreadPool().excute(parser);
	}
}
