/*
 * Scrolls the post screen's scroll view to the bottom; fullScroll with FOCUS_DOWN also moves focus
 * toward the bottom.
 */
package com.selbebex.kelu.activity;

import android.view.View;

class ScrollToBottomRunnable implements Runnable {
    final FootprintImagePostActivity activity;

    ScrollToBottomRunnable(FootprintImagePostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.scrollView.fullScroll(View.FOCUS_DOWN);
    }
}
