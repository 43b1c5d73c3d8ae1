package com.selbebex.kelu.activity;

import android.view.View;

/**
 * Does the same scroll as VoicePostScrollToBottomRunnable. View.FOCUS_DOWN is the constant ScrollView
 * inherits.
 */
class ScrollToBottomDelayedRunnable implements Runnable {

    final FootprintVoicePostActivity activity;

    ScrollToBottomDelayedRunnable(FootprintVoicePostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.scrollView.fullScroll(View.FOCUS_DOWN);
    }

}
