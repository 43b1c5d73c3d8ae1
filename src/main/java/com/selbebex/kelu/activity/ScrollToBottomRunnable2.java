package com.selbebex.kelu.activity;

import android.widget.ScrollView;

/**
 * Scrolls activity.scrollView all the way to the bottom when executed.
 */
class ScrollToBottomRunnable2 implements Runnable {

    final FootprintVoicePostActivity activity;

    ScrollToBottomRunnable2(FootprintVoicePostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }
}
