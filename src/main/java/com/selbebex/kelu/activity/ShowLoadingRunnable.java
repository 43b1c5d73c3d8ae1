/*
 * Shows the load-more footer and starts its progress image spinning indefinitely;
 * HideLoadingRunnable undoes both. Neither does anything if loadMoreView is null.
 */
package com.selbebex.kelu.activity;

import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/*
    显示加载更多
    把菊花转起来
*/
class ShowLoadingRunnable implements Runnable {
    final FootprintCommentListActivity activity;
    ShowLoadingRunnable(FootprintCommentListActivity activity){
        this.activity = activity;
    }
    @Override
    public void run() {
        if (activity.loadMoreView != null) {
            activity.loadMoreView.setVisibility(View.VISIBLE);
            // Rotates about the view's own centre (0.5, 0.5 relative to self); the end angle is
            // 359 rather than 360, so the last frame and the first (0) are not the same angle when
            // the animation loops.
            RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 359.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            // With a linear interpolator and 500 ms per turn, the spinner moves at a steady rate
            // of about 718 degrees per second.
            rotateAnimation.setDuration(500);
            rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
            activity.loadMoreProgress.startAnimation(rotateAnimation);
        }
    }
};
