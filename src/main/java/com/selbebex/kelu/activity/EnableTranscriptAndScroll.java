/*
 * Runnable that switches the message list to always-scroll transcript mode and then sets its
 * selection from the refreshable view's getBottom() value.
 */
package com.selbebex.kelu.activity;

import android.widget.ListView;

class EnableTranscriptAndScroll implements Runnable {

    final IMConversationActivity activity;

    EnableTranscriptAndScroll(IMConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Transcript mode is set first so rows the adapter adds afterwards also keep the list at
        // its end.
        activity.messageList
                .getRefreshableView().setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        activity.messageList.getRefreshableView()
                .setSelection(
                        activity.messageList.getRefreshableView().getBottom());
    }
}
