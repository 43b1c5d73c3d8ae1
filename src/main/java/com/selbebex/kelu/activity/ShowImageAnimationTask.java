/*
 * Shows the given image view and starts the given animation on it. A null image view makes the
 * task do nothing, so the task can be posted even when that view is absent.
 */
package com.selbebex.kelu.activity;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

class ShowImageAnimationTask implements Runnable {
    final StartupActivity activity;
    final ImageView imageView;
    final Animation animation;
    ShowImageAnimationTask(StartupActivity activity, ImageView imageView, Animation animation){
        this.activity = activity;
        this.imageView = imageView;
        this.animation = animation;
    }
    @Override
    public void run() {
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
            imageView.startAnimation(animation);
        }
    }
}
