/*
 * Runs on the activity's handler after a failed or unparsable response to restore the idle state.
 * It marks the screen loaded, closes the dialog, removes the loading footer and clears requesting
 * so the scroll listener may request again.
 */
package com.selbebex.kelu.activity;

/**
 * 失败
 *
 */
class FriendsOfFriendsFailureTask implements Runnable {

    final FriendsOfFriendsParseTask parent;

    FriendsOfFriendsFailureTask(FriendsOfFriendsParseTask parent) {
        this.parent = parent;
    }

	@Override
	public void run() {
		parent.handler.activity.loaded = true;
		if (parent.handler.activity.progressDialog != null) {
			parent.handler.activity.progressDialog.dismiss();
		}

		if (parent.handler.activity.footerView != null) {
			parent.handler.activity.listView.removeFooterView(parent.handler.activity.footerView);
		}
		parent.handler.activity.requesting = false;
    }
}
