/*
 * When run, sets the activity's emoji panel to VISIBLE; the toggle button's image is not changed
 * here.
 */
package com.selbebex.kelu.activity;

import android.view.View;

class ShowEmojiButtonRunnable implements  Runnable {
    final FootprintCommentListActivity activity;
    ShowEmojiButtonRunnable(FootprintCommentListActivity activity){
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.emojiPanel.setVisibility(View.VISIBLE);
    }
};
