/*
 * Wraps the scroll in a Runnable, so a caller can post it and have it run once pending layout is
 * done, when the content height includes any newly added views.
 */
package com.selbebex.kelu.activity;

import android.widget.ScrollView;

/**
 * Scrolls activity.scrollView all the way to the bottom when executed.
 */
class VoicePostScrollToBottomRunnable implements Runnable {

    final FootprintVoicePostActivity activity;

    VoicePostScrollToBottomRunnable(FootprintVoicePostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }
}
