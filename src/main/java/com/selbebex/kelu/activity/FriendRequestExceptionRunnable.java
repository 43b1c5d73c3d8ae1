package com.selbebex.kelu.activity;

/**
 * Posted by FriendRequestHandleParser when parsing or saving throws. On the handler it only closes
 * the loading dialog and shows no message.
 */
class FriendRequestExceptionRunnable implements Runnable {

	final FriendRequestHandleParser parser;

	FriendRequestExceptionRunnable(final FriendRequestHandleParser parser) {
		this.parser = parser;
	}

	public void run() {
		if (parser.outer.activity.loadingDialog != null) {
			parser.outer.activity.loadingDialog.dismiss();
		}
	}

}
