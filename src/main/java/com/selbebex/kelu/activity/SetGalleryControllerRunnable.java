/*
 * When run, installs the supplied drawee controller on selectedImage1, replacing whatever
 * controller that view held before.
 */
package com.selbebex.kelu.activity;

class SetGalleryControllerRunnable implements Runnable {
    final FootprintImagePostActivity activity;
    final com.facebook.drawee.interfaces.DraweeController controller;

    SetGalleryControllerRunnable(FootprintImagePostActivity activity, com.facebook.drawee.interfaces.DraweeController controller) {
        this.activity = activity;
        this.controller = controller;
    }

    @Override
    public void run() {
        activity.selectedImage1.setController(controller);
    }
}
