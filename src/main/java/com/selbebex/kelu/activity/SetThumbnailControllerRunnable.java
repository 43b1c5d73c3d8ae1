/*
 * When executed, gives selectedImage1 the supplied drawee controller, replacing that view's
 * previous controller with this one.
 */
package com.selbebex.kelu.activity;

class SetThumbnailControllerRunnable implements Runnable {
    final FootprintImagePostActivity activity;
    final com.facebook.drawee.interfaces.DraweeController controller;

    SetThumbnailControllerRunnable(FootprintImagePostActivity activity, com.facebook.drawee.interfaces.DraweeController controller) {
        this.activity = activity;
        this.controller = controller;
    }

    @Override
    public void run() {
        activity.selectedImage1.setController(controller);
    }
}
