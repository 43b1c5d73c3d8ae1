/*
 * Posted by InputFocusTouchListener: through that listener's activity, it sets the message list to
 * always-scroll transcript mode and selects by the list view's bottom value.
 */
package com.selbebex.kelu.activity;

import android.widget.ListView;

class ScrollListAfterFocusRunnable
	implements Runnable
{
	final InputFocusTouchListener listener;

	ScrollListAfterFocusRunnable(InputFocusTouchListener listener)
	{
		this.listener = listener;
	}

	public void run()
	{
		listener.activity.messageList.getRefreshableView()
				.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		listener.activity.messageList.getRefreshableView().setSelection(
				listener.activity.messageList.getRefreshableView().getBottom());
	}
}
