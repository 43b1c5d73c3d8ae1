/*
 * Ignores clicks that come within 500 ms of the last accepted click and passes the others to the
 * subclass's onNoDoubleClick; each listener instance keeps its own timestamp.
 */
package com.selbebex.kelu.click;

import android.view.View;

import java.util.Calendar;

/**
 * 去除某些控件的重复点击
 */
public abstract class DebounceClickListener implements View.OnClickListener {
    public static final int MIN_CLICK_DELAY_TIME = 500;
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Only accepted clicks update the timestamp. With an accepted click at 1000 ms, clicks at
        // 1400 and 1500 are dropped, since the gap must be over 500, and a click at 1501 is
        // accepted.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}
