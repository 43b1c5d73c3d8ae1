/*
 * Reacts to Home key events reported by HomeWatcher. A long press is only logged, while a short
 * press marks the application as at home and saves System.currentTimeMillis() through
 * saveHomeBackgroundTime.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.service.HomeWatcher;
import com.selbebex.kelu.util.LogUtils;

class MainHomeKeyListener implements HomeWatcher.HomeWatcherListener {

    final MainActivity activity;

    MainHomeKeyListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHomeLongPressed() {
        LogUtils.e("MainActivity", "onHomeLongPressed");

    }

    @Override
    public void onHomePressed() {
        LogUtils.e("MainActivity", "onHomePressed");
        activity.mainApplication.setIsHome(true);
        activity.mainApplication.saveHomeBackgroundTime(System.currentTimeMillis());
    }
}
