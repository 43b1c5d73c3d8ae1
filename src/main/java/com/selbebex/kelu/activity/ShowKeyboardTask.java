/*
 * Runnable that toggles the soft keyboard via the activity's InputMethodManager; because it
 * toggles, running it while the keyboard is up hides it.
 */
package com.selbebex.kelu.activity;

import android.view.inputmethod.InputMethodManager;

class ShowKeyboardTask implements Runnable {
    final OrganizationHallPostReplyActivity activity;
    ShowKeyboardTask(OrganizationHallPostReplyActivity act){
        activity = act;
    }
    @Override
    public void run() {
        activity.inputMethodManager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);

    }

}
