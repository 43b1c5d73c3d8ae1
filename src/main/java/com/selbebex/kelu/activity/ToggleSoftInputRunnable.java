/*
 * Keyboard toggle posted by ReplyItemClickListener. It reaches the activity through the listener's
 * field and makes the same toggleSoftInput(0, HIDE_NOT_ALWAYS) call that ShowInputRunnable makes
 * with the activity held directly.
 */
package com.selbebex.kelu.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/*
    切换软键盘
*/
class ToggleSoftInputRunnable implements Runnable{
    final ReplyItemClickListener listener;
    ToggleSoftInputRunnable(ReplyItemClickListener listener){
        this.listener = listener;
    }
    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager)(listener.activity.getSystemService(Context.INPUT_METHOD_SERVICE));
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
};
