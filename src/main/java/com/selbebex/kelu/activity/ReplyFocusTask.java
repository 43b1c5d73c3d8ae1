/*
 * Runnable that toggles the soft keyboard through the InputMethodManager of the activity reached
 * via its HallThreadReplyItemClickListener. Toggling shows the keyboard when it is hidden and
 * hides it when it is shown.
 */
package com.selbebex.kelu.activity;

import android.view.inputmethod.InputMethodManager;

class ReplyFocusTask implements Runnable {
    final HallThreadReplyItemClickListener clickListener;
    ReplyFocusTask(HallThreadReplyItemClickListener listener){
        clickListener = listener;
    }
    @Override
    public void run() {
        clickListener.activity.inputMethodManager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
