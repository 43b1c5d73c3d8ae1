/*
 * Runnable that calls loadConversation on the owning IMConversationActivity, so that reload can be
 * posted to a handler.
 */
package com.selbebex.kelu.activity;

class RefreshConversationTask implements Runnable {
    final IMConversationActivity activity;

    RefreshConversationTask(IMConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadConversation();
    }
}
