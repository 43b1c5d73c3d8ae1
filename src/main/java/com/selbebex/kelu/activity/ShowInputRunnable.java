/*
 * Toggles the soft keyboard through the activity's InputMethodManager, showing it if hidden and
 * hiding it if shown.
 */
package com.selbebex.kelu.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/*
    切换软键盘
*/
class ShowInputRunnable implements Runnable {
    final FootprintCommentListActivity activity;
    ShowInputRunnable(FootprintCommentListActivity activity){
        this.activity = activity;
    }
    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager)(activity.getSystemService(Context.INPUT_METHOD_SERVICE));
        // HIDE_NOT_ALWAYS hides the keyboard unless it was originally shown with SHOW_FORCED; 0
        // requests a plain show.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
};
