package com.selbebex.kelu.activity;

import android.widget.ListView;

/**
 * Jumps the list to its end without changing the transcript mode.
 */
class ScrollToBottom implements Runnable {
    final IMConversationActivity activity;

    ScrollToBottom(IMConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ((ListView) activity.messageList
                .getRefreshableView())
                .setSelection(((ListView) activity.messageList.getRefreshableView())
                        .getBottom());
    }
}
