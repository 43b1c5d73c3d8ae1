/*
 * Runnable that ImMessageReceiver posts 200 ms after a send succeeds while the user was at the
 * list's end; it sets always-scroll transcript mode again and then sets the selection from
 * getBottom().
 */
package com.selbebex.kelu.activity;

import android.widget.ListView;

class ScrollToBottomAfterSend implements Runnable {
    final ImMessageReceiver receiver;

    ScrollToBottomAfterSend(ImMessageReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        // Mode is set again here because other broadcasts handled in the meantime may have
        // disabled it.
        receiver.receiver.messageList
                .getRefreshableView().setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        receiver.receiver.messageList.getRefreshableView()
                .setSelection(
                        receiver.receiver.messageList.getRefreshableView()
                                .getBottom());
    }
}
