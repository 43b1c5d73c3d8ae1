/*
 * Scrolls ZoneInfoFragment's parentScrollView to its bottom; fullScroll with FOCUS_DOWN can also
 * move focus to the lowest focusable child.
 */
package com.selbebex.kelu.fragment;

import android.view.View;

class ZoneInfoScrollBottomRunnable implements Runnable {
    final ZoneInfoFragment fragment;

    ZoneInfoScrollBottomRunnable(ZoneInfoFragment zoneinfofragment) {
        super();
        fragment = zoneinfofragment;
    }

    @Override
    public void run() {
        fragment.parentScrollView.fullScroll(View.FOCUS_DOWN);
    }
}
