/*
 * Touch listener that reports every touch as handled, so the view's own touch handling, clicks
 * included, never runs.
 */
package com.selbebex.kelu.adapter;

import android.view.MotionEvent;
import android.view.View;

class TouchConsumer implements View.OnTouchListener {
    final FootprintListAdapter adapter;

    TouchConsumer(FootprintListAdapter footprintListAdapter) {
        this.adapter = footprintListAdapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
