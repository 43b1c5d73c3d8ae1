/*
 * Receives the HTTP result for accepting or rejecting the friend request at position. Failures are
 * handled at once: the loading dialog closes and a timeout or server-busy toast shows. Successful
 * replies are handed, with their status and body, to FriendRequestHandleParser on the application
 * thread pool.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.R;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;

import org.apache.http.Header;

class FriendRequestHandleResponseHandler extends KeluResponseHandler {
	
	final FriendRequestActivity activity;
	final int position;

	FriendRequestHandleResponseHandler(FriendRequestActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void keluOnFailure(final int statusCode, Header[] headers,
			byte[] errorResponse, Throwable e) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		if (408 == statusCode) {
			activity.app.showToast(R.string.err_time_out, false);
		} else {
			activity.app.showToast(R.string.err_server_busy, false);
		}
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers,
			byte[] response) {
		FriendRequestHandleParser friendRequestHandleParser = new FriendRequestHandleParser(
				this, statusCode, response);
		// Parsing and database writes run on the pool, and the parser posts UI work back through
		// activity.handler.
		MainApplication.getThreadPool().excute(friendRequestHandleParser);
	}

}
