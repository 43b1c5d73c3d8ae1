/*
 * A Runnable that acts on the ListView inside IMConversationActivity's pull-to-refresh message
 * list. Because it changes list state, it must run on the UI thread.
 */
package com.selbebex.kelu.activity;

import android.widget.ListView;

/**
 * Scrolls the message list to the bottom and keeps it pinned there as rows are added.
 */
class ConversationScrollToBottomRunnable implements Runnable {
	final IMConversationActivity activity;

	ConversationScrollToBottomRunnable(IMConversationActivity activity) {
		this.activity = activity;
	}

	public void run() {
		// The transcript mode is set first so later data changes keep scrolling to the end.
		activity.messageList.getRefreshableView()
				.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		// setSelection takes an item position, but it is given the list's bottom pixel edge; a
		// value past the last row lands on the last row.
		activity.messageList.getRefreshableView().setSelection(
				activity.messageList.getRefreshableView().getBottom());
	}
}
