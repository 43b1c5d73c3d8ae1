/*
 * Makes the startup screen's button area visible, then starts the given animation on it.
 * Visibility is set first because a hidden view draws none of its animation.
 */
package com.selbebex.kelu.activity;

import android.view.View;
import android.view.animation.Animation;

class ShowButtonsAnimationTask implements Runnable {
    final StartupActivity activity;
    final Animation animation;
    ShowButtonsAnimationTask(StartupActivity activity, Animation animation){
        this.activity = activity;
        this.animation = animation;
    }
    @Override
    public void run() {
        this.activity.buttonsView.setVisibility(View.VISIBLE);
        this.activity.buttonsView.startAnimation(animation);
    }
}
