/*
 * Lets a press on the attached view switch the comment input from the emoji panel back to the
 * keyboard. Only ACTION_DOWN does anything; moves and releases fall through untouched.
 */
package com.selbebex.kelu.activity;

import android.view.MotionEvent;
import android.view.View;

import com.selbebex.kelu.R;

/*
    按下时：focusInput(); 表情按钮恢复 common_emoji_btn_bg；
    稍后弹出键盘；emojiPanel.setVisibility(View.GONE);
*/
class EmojiTouchListener implements View.OnTouchListener{
    final FootprintCommentListActivity activity;
    EmojiTouchListener(FootprintCommentListActivity activity){
        this.activity = activity;
    }
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction()==MotionEvent.ACTION_DOWN){
            activity.focusInput();
            activity.emojiToggleButton.setImageResource(R.drawable.common_emoji_btn_bg);
            // The keyboard request waits 100 ms, and the panel is hidden right after posting, so
            // it is gone before the delayed runnable executes.
            activity.handler.postDelayed(new CommentListShowKeyboardRunnable(this), 100);
            activity.emojiPanel.setVisibility(View.GONE);
        }
        // Returning false leaves the event unconsumed, so the view still handles the touch
        // normally.
        return false;
    }
};
