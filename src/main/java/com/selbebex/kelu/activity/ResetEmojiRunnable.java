/*
 * When run, puts the emoji toggle back to its common_emoji_btn_bg image and hides the emoji panel,
 * the same two view changes EmojiTouchListener makes on touch.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.R;

class ResetEmojiRunnable implements  Runnable{
    final FootprintCommentListActivity activity;
    ResetEmojiRunnable(FootprintCommentListActivity activity){
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.emojiToggleButton.setImageResource(R.drawable.common_emoji_btn_bg);
        activity.emojiPanel.setVisibility(View.GONE);
    }
};
