package com.selbebex.kelu.activity;

/**
 * Runs on the activity's handler after FriendRequestHandleParser has applied a successful accept
 * or reject. It closes the loading dialog and updates the notice at the handler's position,
 * passing friendRequest, which is the server's "isAccept" flag.
 */
class FriendRequestAcceptSuccessRunnable implements Runnable {
	
	final FriendRequestHandleParser parser;
	final boolean friendRequest;

	FriendRequestAcceptSuccessRunnable(final FriendRequestHandleParser parser,
			final boolean friendRequest) {
		this.parser = parser;
		this.friendRequest = friendRequest;
	}

	public void run() {
		if (parser.outer.activity.loadingDialog != null) {
			parser.outer.activity.loadingDialog
					.dismiss();
		}
		parser.outer.activity.updateNoticeResult(
				parser.outer.position,
				friendRequest);
	}
}
