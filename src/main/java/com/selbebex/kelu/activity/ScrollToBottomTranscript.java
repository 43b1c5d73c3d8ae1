/*
 * Runnable that puts the message list in always-scroll transcript mode and sets its selection from
 * getBottom(), so later adapter updates keep the list at its end; it matches
 * EnableTranscriptAndScroll.
 */
package com.selbebex.kelu.activity;

import android.widget.ListView;

class ScrollToBottomTranscript implements Runnable {

    final IMConversationActivity activity;

    ScrollToBottomTranscript(IMConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.messageList.getRefreshableView()
                .setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        activity.messageList.getRefreshableView()
                .setSelection(activity.messageList.getRefreshableView()
                        .getBottom());
    }
}
