/*
 * Shows why a friend-request accept or reject was refused. It runs on the activity's handler after
 * FriendRequestHandleParser reads a false "result", closes the loading dialog, and then picks one
 * toast.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.R;
import com.selbebex.kelu.util.ErrorCodes;

class FriendRequestFailRunnable implements Runnable {
	
	final FriendRequestHandleParser parser;
	final String message;
	final int errorCode;

	FriendRequestFailRunnable(final FriendRequestHandleParser parser,
			final String message, final int errorCode) {
		this.parser = parser;
		this.message = message;
		this.errorCode = errorCode;
	}

	public void run() {
		if (parser.outer.activity.loadingDialog != null) {
			parser.outer.activity.loadingDialog
					.dismiss();
		}
		// A non-empty server message wins. Otherwise the two friend-limit codes get their own
		// texts and any other code falls back to server busy. For example, an empty message with
		// ERR_FRIEND_PEER_COUNT_LIMITED shows the peer-limit text.
		if (message != null && !"".equals(message)) {
			parser.outer.activity.app
					.showToast(message, false);
		} else if (ErrorCodes.ERR_FRIEND_SELF_COUNT_LIMITED == errorCode) {
			parser.outer.activity.app
					.showToast(R.string.err_friend_self_count_limit, false);
		} else if (ErrorCodes.ERR_FRIEND_PEER_COUNT_LIMITED == errorCode) {
			parser.outer.activity.app
					.showToast(R.string.err_friend_peer_count_limit, false);
		} else {
			parser.outer.activity.app
					.showToast(R.string.err_server_busy, false);
		}
		
	}
}
