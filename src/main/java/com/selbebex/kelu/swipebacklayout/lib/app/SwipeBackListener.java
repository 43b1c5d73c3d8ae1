/*
 * Listener the swipe layout calls back; only an edge touch acts, calling
 * SwipeBackUtils.convertActivityToTranslucent on the helper's activity, while scroll-state and
 * threshold events are ignored.
 */
package com.selbebex.kelu.swipebacklayout.lib.app;

import com.selbebex.kelu.swipebacklayout.lib.SwipeBackLayout;
import com.selbebex.kelu.swipebacklayout.lib.SwipeBackUtils;

class SwipeBackListener implements SwipeBackLayout.SwipeListener {
    final SwipeBackActivityHelper helper;

    SwipeBackListener(SwipeBackActivityHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onScrollStateChange(int state, float scrollPercent) {
    }

    @Override
    public void onEdgeTouch(int edgeFlag) {
        SwipeBackUtils.convertActivityToTranslucent(helper.activity);
    }

    @Override
    public void onScrollOverThreshold() {
    }

}
