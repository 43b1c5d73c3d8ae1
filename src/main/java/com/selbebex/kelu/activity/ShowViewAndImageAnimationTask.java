/*
 * Reveals two views at once but animates only one: the plain view is just made visible, while the
 * image view is made visible and given the animation. Each is null-checked separately, so either
 * may be absent.
 */
package com.selbebex.kelu.activity;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

class ShowViewAndImageAnimationTask implements Runnable {
    final StartupActivity activity;
    final View view;
    final ImageView imageView;
    final Animation animation;
    ShowViewAndImageAnimationTask(StartupActivity activity, View view, ImageView imageView, Animation animation){
        this.activity = activity;
        this.view = view;
        this.imageView = imageView;
        this.animation = animation;
    }

    @Override
    public void run() {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
            imageView.startAnimation(animation);
        }
    }
}
