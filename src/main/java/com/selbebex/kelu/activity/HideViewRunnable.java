/*
 * Delayed task that sets one TextView to GONE, which removes it from the layout.
 * FootprintLikeClickListener posts it to hide the like label after one second.
 */
package com.selbebex.kelu.activity;

import android.view.View;
import android.widget.TextView;

class HideViewRunnable implements Runnable {
    final FootprintLikeClickListener listener;
    final TextView view;
    HideViewRunnable(FootprintLikeClickListener listener, TextView view){
        this.listener= listener;
        this.view = view;
    }
    @Override
    public void run() {
        this.view.setVisibility(View.GONE);
    }
}
