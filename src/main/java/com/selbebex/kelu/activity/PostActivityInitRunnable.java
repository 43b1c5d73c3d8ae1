/*
 * When run, asks the activity to refresh how its selected images are displayed.
 */
package com.selbebex.kelu.activity;

class PostActivityInitRunnable implements Runnable {
    final FootprintImagePostActivity activity;

    PostActivityInitRunnable(FootprintImagePostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshSelectedImages();
    }
}
