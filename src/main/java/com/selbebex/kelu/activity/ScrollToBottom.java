/*
 * Runnable that sets the message list's selection from the refreshable view's getBottom() value,
 * without setting transcript mode as ScrollToBottomTranscript does.
 */
package com.selbebex.kelu.activity;


class ScrollToBottom implements Runnable {
    final IMConversationActivity activity;

    ScrollToBottom(IMConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.messageList
                .getRefreshableView()
                .setSelection(activity.messageList.getRefreshableView()
                        .getBottom());
    }
}
