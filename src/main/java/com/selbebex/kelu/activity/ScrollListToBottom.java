package com.selbebex.kelu.activity;

import android.widget.ListView;

/**
 * Moves the list to its end and leaves the transcript mode as it is.
 */
class ScrollListToBottom implements Runnable {
    final IMConversationActivity activity;

    ScrollListToBottom(IMConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ((ListView) activity.messageList.getRefreshableView())
                .setSelection(((ListView) activity.messageList.getRefreshableView())
                        .getBottom());
    }
}
