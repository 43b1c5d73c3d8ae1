/*
 * Runnable that sets the message list's selection from the refreshable view's getBottom() value
 * while leaving the transcript mode unchanged, as ScrollToBottom also does.
 */
package com.selbebex.kelu.activity;


class ScrollListToBottom implements Runnable {
    final IMConversationActivity activity;

    ScrollListToBottom(IMConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.messageList.getRefreshableView()
                .setSelection(activity.messageList.getRefreshableView()
                        .getBottom());
    }
}
