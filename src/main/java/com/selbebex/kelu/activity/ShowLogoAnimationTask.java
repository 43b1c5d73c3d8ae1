/*
 * Makes the startup activity's logo visible and starts the supplied animation on it. logoView is
 * read when the task runs, not when it is built, so it must be set by then.
 */
package com.selbebex.kelu.activity;

import android.view.View;
import android.view.animation.Animation;

    class ShowLogoAnimationTask implements Runnable {
        final StartupActivity activity;
        final Animation animation;
        ShowLogoAnimationTask(StartupActivity activity, Animation animation){
            this.activity = activity;
            this.animation = animation;
        }
        @Override
        public void run() {
            this.activity.logoView.setVisibility(View.VISIBLE);
            this.activity.logoView.startAnimation(animation);
        }
    }
