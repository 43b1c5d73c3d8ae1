/*
 * Completion handler for the stick-thread request; both hooks are empty, so success and failure
 * alike go unreported.
 */
package com.selbebex.kelu.service.footprint;

import org.apache.http.Header;

final class StickThreadCallback extends KeluResponseHandler {
	
	@Override
	public final void keluOnFailure(final int statusCode, final Header[] headers,
			final byte[] responseBody, final Throwable error) {

	}

	@Override
	public final void keluOnSuccess(final int statusCode, final Header[] headers,
			final byte[] responseBody) {
		
	}
}
