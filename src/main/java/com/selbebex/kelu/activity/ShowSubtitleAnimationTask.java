/*
 * Makes the startup activity's subtitle visible and starts the supplied animation on it. As in the
 * logo task, subtitleView is read from the activity at run time and is not null-checked.
 */
package com.selbebex.kelu.activity;

import android.view.View;
import android.view.animation.Animation;

class ShowSubtitleAnimationTask implements Runnable {
    final StartupActivity activity;
    final Animation animation;
    ShowSubtitleAnimationTask(StartupActivity activity, Animation animation){
        this.activity = activity;
        this.animation = animation;
    }
    @Override
    public void run() {
        this.activity.subtitleView.setVisibility(View.VISIBLE);
        this.activity.subtitleView.startAnimation(animation);
    }
}
