/*
 * Calls the fragment's refreshView when run, so that update can be posted as a task.
 */
package com.selbebex.kelu.fragment;

class IMChatRefreshRunnable implements Runnable {

    final IMChatFragment fragment;

    IMChatRefreshRunnable(final IMChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshView();
    }
}
