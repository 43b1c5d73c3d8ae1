/*
 * Reverses ShowLoadingRunnable by stopping the spinner's rotation and hiding the footer row. It
 * does nothing when the footer view was never created.
 */
package com.selbebex.kelu.activity;

import android.view.View;
import android.view.animation.Animation;

/*
    隐藏加载更多
    把菊花撤掉
 */
class HideLoadingRunnable implements Runnable{
    final FootprintCommentListActivity activity;
    HideLoadingRunnable(FootprintCommentListActivity activity){
        this.activity = activity;
    }
    @Override
    public void run() {
        // Only loadMoreView is null-checked, so loadMoreProgress must exist whenever the footer
        // does.
        if(activity.loadMoreView!=null){
            // Cancels the infinite rotation started by ShowLoadingRunnable before detaching it
            // from the view.
            Animation animation = activity.loadMoreProgress.getAnimation();
            if(animation!=null){
                animation.cancel();
            }
            activity.loadMoreProgress.clearAnimation();
            activity.loadMoreView.setVisibility(View.GONE);
        }
    }
};
