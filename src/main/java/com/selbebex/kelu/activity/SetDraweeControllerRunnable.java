/*
 * Applies a prepared Fresco controller to the voice post's footprintImage when run, so the
 * controller can be set through a posted Runnable instead of directly.
 */
package com.selbebex.kelu.activity;

import com.facebook.drawee.interfaces.DraweeController;

class SetDraweeControllerRunnable implements Runnable {

    final FootprintVoicePostActivity activity;
    final DraweeController controller;

    SetDraweeControllerRunnable(FootprintVoicePostActivity activity, DraweeController controller) {
        this.activity = activity;
        this.controller = controller;
    }

    @Override
    public void run() {
        activity.footprintImage.setController(controller);
    }

}
