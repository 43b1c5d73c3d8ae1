/*
 * A Runnable that opens the soft keyboard on the comment list activity's inputEdit. It reaches
 * that activity through the EmojiTouchListener it holds.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.util.KeyboardUtils;

/*
    emojiPanel::touch
*/
class CommentListShowKeyboardRunnable implements Runnable{
    final EmojiTouchListener touchListener;
    CommentListShowKeyboardRunnable(EmojiTouchListener touchListener){
        this.touchListener = touchListener;
    }
    @Override
    public void run() {
        // Runs after the delay set by EmojiTouchListener and uses that listener's activity and
        // keyboard target view.
        KeyboardUtils.showKeyboard(touchListener.activity,touchListener.activity.inputEdit,0);
    }
};
