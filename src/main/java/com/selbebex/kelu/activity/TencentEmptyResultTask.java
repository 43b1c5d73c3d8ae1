/*
 * Posted when the first QQ friends request returns an empty parameter map. It closes the loading
 * dialog, hides the not-bound layout and the list, and shows the no-friends text.
 */
package com.selbebex.kelu.activity;

import android.view.View;

class TencentEmptyResultTask implements Runnable {
	final TencentFriendsFetchTask task;

	TencentEmptyResultTask(TencentFriendsFetchTask task) {
		this.task = task;

	}

	@Override
	public void run() {
		if (null != this.task.activity.loadingDialog) {
			this.task.activity.loadingDialog.dismiss();
		}
		this.task.activity.noBindLayout.setVisibility(View.GONE);
		this.task.activity.noFriendsText.setVisibility(View.VISIBLE);

		this.task.activity.listView.setVisibility(View.GONE);
	}
}
