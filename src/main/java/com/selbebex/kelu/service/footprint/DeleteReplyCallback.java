/*
 * Completion handler for the reply deletion request; its constructor and both hooks are empty, so
 * the server's answer is ignored.
 */
package com.selbebex.kelu.service.footprint;

import org.apache.http.Header;

final class DeleteReplyCallback extends KeluResponseHandler {

	DeleteReplyCallback() {
	}

	@Override
	public final void keluOnFailure(final int statusCode, final Header[] headers,
			final byte[] responseBody, final Throwable error) {

	}

	@Override
	public final void keluOnSuccess(final int statusCode, final Header[] headers,
			final byte[] responseBody) {

	}
}
