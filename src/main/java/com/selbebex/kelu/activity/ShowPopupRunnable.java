/*
 * Shows the image-source popup centred over the main post layout with zero offsets. It then sets
 * the platform fade-in and fade-out animations as the activity's pending transition.
 */
package com.selbebex.kelu.activity;

import android.view.Gravity;

import com.selbebex.kelu.R;

class ShowPopupRunnable implements Runnable {
    final FootprintImagePostActivity activity;

    ShowPopupRunnable(FootprintImagePostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.imageSourcePopup
                .showAtLocation(
                        activity.findViewById(R.id.footprint_post_main_ll),
                        Gravity.CENTER, 0, 0);
        activity.overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
    }
}
