/*
 * When run, sets the given drawee controller on selectedImage2, so a controller built elsewhere is
 * applied through a posted task.
 */
package com.selbebex.kelu.activity;

class SetCoverControllerRunnable implements Runnable {
    final FootprintImagePostActivity activity;
    final com.facebook.drawee.interfaces.DraweeController controller;

    SetCoverControllerRunnable(FootprintImagePostActivity activity, com.facebook.drawee.interfaces.DraweeController controller) {
        this.activity = activity;
        this.controller = controller;
    }

    @Override
    public void run() {
        activity.selectedImage2.setController(controller);
    }
}
