/*
 * Runnable that toggles the soft keyboard through InputMethodManager.
 */
package com.selbebex.kelu.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowSoftInputTask implements Runnable {
    final IMConversationActivity activity;

    ShowSoftInputTask(IMConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // toggle soft input
        InputMethodManager manager =
                (InputMethodManager) activity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
        // With the HIDE_NOT_ALWAYS flag this is still a toggle, showing the keyboard when hidden
        // and hiding it when shown, so two runs return to the starting state.
        manager.toggleSoftInput(0,
                InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
