/*
 * Sets the message list to always-scroll transcript mode, so new rows keep it at the end, and
 * selects by the list view's bottom value.
 */
package com.selbebex.kelu.activity;

import android.widget.ListView;

class ScrollListToBottomRunnable implements Runnable {
	final IMConversationActivity activity;

	ScrollListToBottomRunnable(IMConversationActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.messageList.getRefreshableView()
				.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		activity.messageList.getRefreshableView().setSelection(
				activity.messageList.getRefreshableView().getBottom());
	}
}
