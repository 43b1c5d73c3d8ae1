/*
 * Switches the message list's transcript mode to always scroll and calls setSelection with the
 * list view's getBottom value.
 */
package com.selbebex.kelu.activity;

import android.widget.ListView;

//滚动列表到最后一行
class ScrollListToLatestRunnable implements Runnable {
	final IMConversationActivity activity;

	ScrollListToLatestRunnable(IMConversationActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.messageList.getRefreshableView()
				.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		activity.messageList.getRefreshableView().setSelection(
				activity.messageList.getRefreshableView().getBottom());
	}
}
