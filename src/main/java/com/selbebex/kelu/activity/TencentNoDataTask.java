/*
 * Posted when the first page holds no QQ friends. It closes the loading dialog, hides the
 * not-bound layout and the friend list, and shows the no-friends text.
 */
package com.selbebex.kelu.activity;

import android.view.View;

class TencentNoDataTask implements Runnable {
	final TencentFriendsFetchTask task;

	TencentNoDataTask(TencentFriendsFetchTask task) {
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
