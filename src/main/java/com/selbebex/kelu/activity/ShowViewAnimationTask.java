/*
 * Makes an arbitrary view visible and starts the given animation on it, doing nothing when the
 * view is null. It is the general form of the logo, subtitle and button tasks.
 */
package com.selbebex.kelu.activity;

import android.view.View;
import android.view.animation.Animation;

class ShowViewAnimationTask implements Runnable {
    final StartupActivity activity;
    final View view;
    final Animation animation;
    ShowViewAnimationTask(StartupActivity activity,View view, Animation animation){
        this.activity = activity;
        this.view = view;
        this.animation = animation;
    }

    @Override
    public void run() {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            view.startAnimation(animation);
        }
    }
}
